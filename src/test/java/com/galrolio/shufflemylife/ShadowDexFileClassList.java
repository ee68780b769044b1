/*
 * Replaces DexFile.getClassNameList under Robolectric so that it returns the classes found in the
 * classpath's directories, ignoring the cookie. Each root the class loader lists for the empty
 * name is walked, and a file path such as com/a/Task.class becomes com.a.Task by cutting its
 * six-character suffix and turning slashes into dots.
 */
package com.galrolio.shufflemylife;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDexFile;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Lists the classes of the classpath's folders, as a device lists those of the app's dex file:
 * Sugar finds its tables' classes this way.
 */
@Implements(DexFile.class)
public class ShadowDexFileClassList extends ShadowDexFile {

    @Implementation
    protected static String[] getClassNameList(Object cookie) throws IOException, URISyntaxException {
        // A set keeps a class found under two roots just once, in the order first seen.
        Set<String> names = new LinkedHashSet<>();
        for (URL folder : Collections.list(ShadowDexFileClassList.class.getClassLoader().getResources(""))) {
            // Roots inside jars do not use the file protocol and cannot be walked as a Path, so
            // they are skipped.
            if (!folder.getProtocol().equals("file")) {
                continue;
            }
            Path root = Paths.get(folder.toURI());
            try (Stream<Path> files = Files.walk(root)) {
                files.map(file -> root.relativize(file).toString())
                        .filter(name -> name.endsWith(".class"))
                        .forEach(name -> names.add(name.substring(0, name.length() - 6).replace('/', '.')));
            }
        }
        return names.toArray(new String[0]);
    }
}
