/*
 * Links Android library archives into a plain Maven build. main reads two class-path lists written
 * earlier into the build dir and unpacks each archive. While doing so it builds a single aapt
 * command, adding each compile archive's res directory and manifest package to it. unpack and
 * copyClasses both write through unzip, which copies either every file entry or only those ending
 * in a given suffix. The two list files must exist before the run, and a non-zero aapt exit ends
 * the step with an exception.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by exec-maven-plugin as a single-file program): Maven puts no AAR on a class
 * path, so this unpacks each AAR listed by dependency:build-classpath, copies the classes of its
 * classes.jar and libs/*.jar into target/classes (test-only AARs into target/test-classes), and
 * runs aapt once over src/main/res and every AAR's res/ to generate all R classes and the
 * resource APK that Robolectric reads.
 * Arguments: project dir, build dir, framework-res.apk.
 */
public class AarLink {
    /**
     * Takes the first package="…" attribute found in the manifest text; the capture group is the
     * package name.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        String frameworkRes = args[2];

        Set<String> compile = read(target.resolve("aar-compile.txt"));
        Set<String> test = read(target.resolve("aar-test.txt"));
        // An archive listed for both compile and test is handled only once, as a compile archive,
        // so its classes land in target/classes.
        test.removeAll(compile);

        Path unpacked = target.resolve("aar");
        // The app's own manifest and res come first; each compile archive's res is appended after
        // it with another -S.
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m",
                "--auto-add-overlay", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes, "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        for (String aar : compile) {
            Path dir = unpack(Path.of(aar), unpacked);
            copyClasses(dir, target.resolve("classes"));
            if (Files.isDirectory(dir.resolve("res"))) {
                command.add("-S");
                command.add(dir.resolve("res").toString());
            }
            Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            // A manifest without a package attribute simply adds no extra R package for that
            // archive.
            if (m.find()) {
                packages.add(m.group(1));
            }
        }
        for (String aar : test) {
            copyClasses(unpack(Path.of(aar), unpacked), target.resolve("test-classes"));
        }
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        // Joins every collected package with ':' so aapt writes an R class for each one under
        // rDir, alongside the app's own.
        command.addAll(Arrays.asList("--extra-packages", String.join(":", packages),
                "-J", rDir.toString(), "-F", target.resolve("app.ap_").toString()));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // waitFor blocks until aapt exits and returns its exit code; only 0 lets the build go on.
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
    }

    private static Set<String> read(Path file) throws IOException {
        Set<String> entries = new LinkedHashSet<>();
        // An empty or blank list file gives an empty set rather than one empty entry; the
        // LinkedHashSet keeps list order and drops repeated paths.
        String text = Files.readString(file).trim();
        if (!text.isEmpty()) {
            entries.addAll(Arrays.asList(text.split(java.io.File.pathSeparator)));
        }
        return entries;
    }

    private static Path unpack(Path aar, Path into) throws IOException {
        // For example, foo-1.0.aar unpacks into aar/foo-1.0.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = into.resolve(name);
        unzip(Files.newInputStream(aar), dir, null);
        return dir;
    }

    private static void copyClasses(Path aarDir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        // Checked for existence below, since an archive may ship no classes.jar.
        jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (var list = Files.list(libs)) {
                list.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            if (Files.exists(jar)) {
                // Only .class entries are copied, so jar resources such as META-INF files stay out
                // of the class directories.
                unzip(Files.newInputStream(jar), classes, ".class");
            }
        }
    }

    private static void unzip(InputStream in, Path dir, String suffix) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            // Closing the ZipInputStream also closes the underlying file stream opened by the
            // caller.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || (suffix != null && !e.getName().endsWith(suffix))) {
                    continue;
                }
                Path out = dir.resolve(e.getName());
                Files.createDirectories(out.getParent());
                // Copies the current entry's bytes from the stream, and REPLACE_EXISTING lets the
                // step run again over an earlier output.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
