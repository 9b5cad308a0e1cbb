// The build's own helper, run by exec-maven-plugin through the JDK's single-file launcher.
//   explode AARS CLASSES RES      unzip each AAR: classes.jar and libs/*.jar into CLASSES, res/, R.txt and
//                                 AndroidManifest.xml into RES/<name>/ (for aapt)
//   sources SRC EXCLUDED OUT      copy SRC into OUT, less the files listed in EXCLUDED (one path a line)
//   aapt ROOT TARGET PACKAGE LIBRES...  compile ROOT/src/main/res with the libraries' res through Debian's aapt,
//                                 write R for the app and each library, BuildConfig and Robolectric's config
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class Tool {
  public static void main(String[] a) throws Exception {
    // a[0] picks the command and the rest are positional; for aapt every argument from index 4 on
    // is one library res directory, and an unknown command throws with its name as the message.
    switch (a[0]) {
      case "explode" -> explode(Path.of(a[1]), Path.of(a[2]), Path.of(a[3]));
      case "sources" -> sources(Path.of(a[1]), Path.of(a[2]), Path.of(a[3]));
      case "aapt" -> aapt(Path.of(a[1]), Path.of(a[2]), a[3], Arrays.copyOfRange(a, 4, a.length));
      default -> throw new IllegalArgumentException(a[0]);
    }
  }

  static void explode(Path aars, Path classes, Path res) throws IOException {
    // The classes directory exists afterwards even when the AAR directory is missing or empty.
    Files.createDirectories(classes);
    if (!Files.isDirectory(aars)) return;
    try (Stream<Path> s = Files.list(aars)) {
      // AARs are handled in sorted order into one shared classes directory with REPLACE_EXISTING,
      // so a class found in both a.aar and b.aar keeps b's copy.
      for (Path aar : s.filter(p -> p.toString().endsWith(".aar")).sorted().toList()) {
        // For example core-1.0.aar gives core-1.0, the folder under RES that holds this library's
        // res, R.txt and manifest.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path out = res.resolve(name);
        try (ZipFile z = new ZipFile(aar.toFile())) {
          for (ZipEntry e : Collections.list(z.entries())) {
            String n = e.getName();
            if (e.isDirectory()) continue;
            // classes.jar and every jar under libs/ are unpacked into the same directory; entries
            // outside these and the res files are dropped.
            if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
              unjar(z.getInputStream(e), classes);
            } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
              // The path inside the AAR is kept, so res/values/values.xml lands at
              // RES/name/res/values/values.xml, which is where aapt() looks for res, R.txt and
              // AndroidManifest.xml.
              Path t = out.resolve(n);
              Files.createDirectories(t.getParent());
              try (InputStream in = z.getInputStream(e)) {
                Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
              }
            }
          }
        }
      }
    }
  }

  static void unjar(InputStream jar, Path dir) throws IOException {
    // Entries are read in sequence; Files.copy(z, t) stops at the end of the current entry, so the
    // next getNextEntry moves on to the following one.
    ZipInputStream z = new ZipInputStream(jar);
    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
      String n = e.getName();
      // Directories, module-info.class, signature files under META-INF and any name containing ..
      // are not written.
      if (e.isDirectory() || n.equals("module-info.class") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")
          || n.contains("..")) continue;
      Path t = dir.resolve(n);
      Files.createDirectories(t.getParent());
      // A class present in several jars keeps the last copy read.
      Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  static void sources(Path src, Path excludedFile, Path out) throws IOException {
    Set<String> excluded = new HashSet<>();
    // Blank lines and lines starting with # are ignored; each entry must equal a path relative to
    // SRC with forward slashes, so com/x/A.java excludes only that one file.
    for (String l : Files.readAllLines(excludedFile)) {
      l = l.trim();
      if (!l.isEmpty() && !l.startsWith("#")) excluded.add(l);
    }
    // Files.copy below has no REPLACE_EXISTING and would throw on a target left by an earlier run;
    // clearing OUT also drops files no longer in SRC.
    deleteTree(out);
    try (Stream<Path> s = Files.walk(src)) {
      for (Path p : s.filter(Files::isRegularFile).toList()) {
        // Separators become / so the path compares equal to the entries of the excluded list on
        // Windows as well.
        String rel = src.relativize(p).toString().replace('\\', '/');
        if (excluded.contains(rel)) continue;
        Path t = out.resolve(rel);
        Files.createDirectories(t.getParent());
        Files.copy(p, t);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order puts a path before its parent, so out/a/b.txt goes before out/a and out/a
      // before out, and each directory is empty when deleted.
      for (Path q : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(q);
    }
  }

  /**
   * Group 1 is the macro's name and group 2 its body; a body that holds < does not match.
   */
  static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");

  /** Rewrites what aapt v1 with API-29 framework-res rejects in library res (see BUILD-NOTES). */
  static void aapt(Path base, Path target, String pkg, String[] libResDirs) throws Exception {
    Path copies = target.resolve("aapt-res");
    deleteTree(copies);
    List<Path> libs = new ArrayList<>();
    // Each argument holds one subfolder per library, as explode writes them; missing directories
    // are skipped and the sorting fixes the order of the -S arguments.
    for (String d : libResDirs) {
      Path dir = Path.of(d);
      if (!Files.isDirectory(dir)) continue;
      try (Stream<Path> s = Files.list(dir)) {
        libs.addAll(s.filter(Files::isDirectory).sorted().toList());
      }
    }
    // All macros from all libraries are gathered before any rewrite, so one library may use a
    // macro defined in another; a name defined twice keeps the last one found.
    Map<String, String> macros = new HashMap<>();
    for (Path lib : libs) {
      Path res = lib.resolve("res");
      if (!Files.isDirectory(res)) continue;
      try (Stream<Path> s = Files.walk(res)) {
        for (Path p : s.filter(q -> q.toString().endsWith(".xml")).toList()) {
          Matcher m = MACRO.matcher(Files.readString(p));
          while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
      }
    }
    List<String> resArgs = new ArrayList<>();
    for (Path lib : libs) {
      Path res = lib.resolve("res");
      if (!Files.isDirectory(res)) continue;
      // For example lib/res/values/values.xml is copied to aapt-res/lib/values/values.xml.
      Path out = copies.resolve(lib.getFileName());
      try (Stream<Path> s = Files.walk(res)) {
        for (Path p : s.filter(Files::isRegularFile).toList()) {
          Path t = out.resolve(res.relativize(p).toString());
          Files.createDirectories(t.getParent());
          // The file's direct parent, such as layout or values-v31, picks the rules in rewrite.
          String folder = p.getParent().getFileName().toString();
          // Non-XML files are copied as bytes; readString would throw on content that is not valid
          // UTF-8.
          if (!p.toString().endsWith(".xml")) {
            Files.copy(p, t);
            continue;
          }
          Files.writeString(t, rewrite(Files.readString(p), folder, macros));
        }
      }
      // One -S per library that has res; they follow the app's own -S in the command.
      resArgs.add("-S");
      resArgs.add(out.toString());
    }
    Path gen = target.resolve("generated-sources/r");
    deleteTree(gen);
    Files.createDirectories(gen);
    Path symbols = target.resolve("aapt-symbols");
    Files.createDirectories(symbols);
    Path appRes = base.resolve("src/main/res");
    // Generated R sources go under gen (-J), the compiled package to resources.ap_ (-F), and a
    // text symbol table to aapt-symbols/R.txt, which is read below.
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
        "-I", "/usr/share/android-framework-res/framework-res.apk",
        "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
        "--output-text-symbols", symbols.toString()));
    if (Files.isDirectory(base.resolve("src/main/assets"))) {
      cmd.add("-A");
      cmd.add(base.resolve("src/main/assets").toString());
    }
    cmd.add("-S");
    cmd.add(appRes.toString());
    cmd.addAll(resArgs);
    // aapt's output goes to the build log; a nonzero exit stops before any R or BuildConfig is
    // written.
    Process pr = new ProcessBuilder(cmd).inheritIO().start();
    if (pr.waitFor() != 0) throw new IllegalStateException("aapt failed");

    // Lines look like int drawable icon 0x7f020000 or int[] styleable View { … }; the limit of 4
    // keeps an array's spaces in f[3], and the key is type plus name, such as drawable icon.
    Map<String, String> values = new HashMap<>();
    for (String l : Files.readAllLines(symbols.resolve("R.txt"))) {
      String[] f = l.split(" ", 4);
      if (f.length == 4) values.put(f[1] + " " + f[2], l);
    }
    // Holding the app's package here keeps a library with the same package from replacing the R
    // that aapt wrote; of two libraries sharing a package, the first in sorted order wins.
    Set<String> done = new HashSet<>(Set.of(pkg));
    for (Path lib : libs) {
      Path rtxt = lib.resolve("R.txt");
      Path manifest = lib.resolve("AndroidManifest.xml");
      if (!Files.exists(rtxt) || Files.size(rtxt) == 0 || !Files.exists(manifest)) continue;
      // The package is the first package attribute the regex finds in the library's manifest.
      Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
      if (!m.find() || !done.add(m.group(1))) continue;
      writeR(gen, m.group(1), Files.readAllLines(rtxt), values);
    }
    // Written into the app's package directory under gen, with DEBUG fixed at true.
    Files.writeString(dirOf(gen, pkg).resolve("BuildConfig.java"),
        "package " + pkg + ";\npublic final class BuildConfig {\n"
            + "  public static final boolean DEBUG = true;\n"
            + "  public static final String APPLICATION_ID = \"" + pkg + "\";\n}\n");
    Path cfg = target.resolve("generated-test-resources/robolectric/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    // Absolute paths to the manifest, the resources.ap_ built above and the app's package for the
    // test run.
    Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml").toAbsolutePath()
        + "\nandroid_resource_apk=" + target.resolve("resources.ap_").toAbsolutePath()
        + "\nandroid_custom_package=" + pkg + "\n");
  }

  static String rewrite(String x, String folder, Map<String, String> macros) {
    // Each @macro/name takes its collected value; an unknown name is left as written, and
    // quoteReplacement keeps $ or \ in a value literal.
    if (x.contains("@macro/")) {
      Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(x);
      StringBuilder sb = new StringBuilder();
      while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
      m.appendTail(sb);
      x = sb.toString();
    }
    // For example <dimen name="x">50%</dimen> becomes <item type="dimen" format="fraction"
    // name="x">50%</item>; macro definitions are removed since their uses were inlined above.
    if (folder.startsWith("values")) {
      x = MACRO.matcher(x).replaceAll("");
      x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>");
      x = x.replaceAll("<font name=\"([^\"]+)\">([^<]*)</font>", "<item type=\"font\" name=\"$1\">$2</item>");
      x = x.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
      x = x.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
      x = x.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
      x = x.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
    }
    // "@+id/ declares the id, so each id a layout refers to is defined when that layout is
    // compiled.
    if (folder.startsWith("layout")) x = x.replace("\"@id/", "\"@+id/");
    // Only the first -vNN counts: values-night-v31 gives 31, so lStar attributes go and system_
    // colours become #FF808080; values-v21 is left as is.
    Matcher v = Pattern.compile("-v(\\d+)").matcher(folder);
    if (v.find() && Integer.parseInt(v.group(1)) >= 30) {
      x = x.replaceAll("android:lStar=\"[^\"]*\"", "");
      x = x.replaceAll("@android:color/system_[a-z0-9_]+", "#FF808080");
    }
    return x;
  }

  static Path dirOf(Path gen, String pkg) throws IOException {
    // For example com.example.app gives gen/com/example/app, created if absent.
    Path d = gen.resolve(pkg.replace('.', '/'));
    Files.createDirectories(d);
    return d;
  }

  /** A library's R: the symbols of its own R.txt, with the values aapt gave them in the app. */
  static void writeR(Path gen, String pkg, List<String> lines, Map<String, String> values) throws IOException {
    // TreeMap sorts the inner classes by type; seen drops a repeated type and name in the
    // library's R.txt.
    Map<String, StringBuilder> types = new TreeMap<>();
    Set<String> seen = new HashSet<>();
    for (String l : lines) {
      String[] f = l.split(" ", 4);
      if (f.length < 4) continue;
      // Values come from the app's table, so a symbol aapt did not emit is left out, and int
      // versus int[] follows the app's line g.
      String v = values.get(f[1] + " " + f[2]);
      if (v == null || !seen.add(f[1] + " " + f[2])) continue;
      String[] g = v.split(" ", 4);
      String decl = g[0].equals("int[]")
          ? "    public static final int[] " + g[2] + " = " + g[3] + ";\n"
          : "    public static final int " + g[2] + " = " + g[3] + ";\n";
      types.computeIfAbsent(f[1], k -> new StringBuilder()).append(decl);
      // The same value is also written under the name ColorStateListItem_android_lStar.
      if (f[1].equals("styleable") && f[2].equals("ColorStateListItem_lStar")) {
        types.get(f[1]).append("    public static final int ColorStateListItem_android_lStar = " + g[3] + ";\n");
      }
    }
    // One nested class per type, such as R.drawable, inside a final R in the library's package.
    StringBuilder sb = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
    for (var e : types.entrySet()) {
      sb.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
    }
    Files.writeString(dirOf(gen, pkg).resolve("R.java"), sb.append("}\n").toString(), StandardCharsets.UTF_8);
  }
}
