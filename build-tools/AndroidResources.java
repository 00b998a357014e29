import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android resource step of a plain Maven build (no AGP, no Android SDK). The pom runs it with
 * exec-maven-plugin as a JDK single-file program: {@code java AndroidResources.java key=value ...}.
 *
 * <ol>
 *   <li>Unzip every *.aar of {@code aarDir} to {@code workDir/aar/<name>}; its classes.jar (+ libs/*.jar)
 *       goes into {@code classesDir} (= target/classes, so javac and surefire see it); its res/ is
 *       copied to {@code workDir/res/<name>}. Test-only AARs ({@code testAarDir}) go to
 *       {@code testClassesDir}, classes only.</li>
 *   <li>Rewrite what aapt v1 with the API-29 framework cannot compile ({@link Fixer}), in the app's
 *       res copy ({@code workDir/res/0-app}) and every library copy.</li>
 *   <li>One resource build over app + library res: {@code aapt package --auto-add-overlay} (default)
 *       or, with {@code aapt=aapt2}, {@code aapt2 compile} + {@code aapt2 link}. Output:
 *       {@code workDir/resources.ap_} and the final {@code workDir/R.txt}. Ids of a hand-written app
 *       R.java ({@code appR=}) that res/values/public.xml does not pin yet are pinned by a generated
 *       {@code values/aapt1_public.xml} (a first aapt run supplies the real resource names).</li>
 *   <li>{@code genDir}: an R.java for every library package (the fields its AAR's R.txt lists, with
 *       the final ids) and for the app package unless it has a hand-written R.java, which is instead
 *       checked against the final ids (any difference fails the build).</li>
 *   <li>{@code testClassesDir/com/android/tools/test_config.properties}: what Robolectric 4.18.1
 *       reads in binary-resources mode (android_merged_manifest, android_resource_apk,
 *       android_custom_package).</li>
 * </ol>
 */
public class AndroidResources {
  static final Map<String, String> opt = new LinkedHashMap<>();

  static String o(String k) {
    String v = opt.get(k);
    // An empty value counts as missing.
    if (v == null || v.isEmpty()) throw new IllegalArgumentException("missing argument " + k + "=...");
    return v;
  }

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      int i = a.indexOf('=');
      // Arguments without '=' or starting with '=' are ignored. A repeated key keeps its last
      // value.
      if (i > 0) opt.put(a.substring(0, i), a.substring(i + 1));
    }
    long t0 = System.currentTimeMillis();
    Path aarDir = Paths.get(o("aarDir")), work = Paths.get(o("workDir")), gen = Paths.get(o("genDir"));
    Path classesDir = Paths.get(o("classesDir")), testClassesDir = Paths.get(o("testClassesDir"));
    Path manifest = Paths.get(o("manifest")).toAbsolutePath(), appRes = Paths.get(o("res"));
    String aapt = opt.getOrDefault("aapt", "aapt"), framework = o("framework");
    int maxApi = Integer.parseInt(opt.getOrDefault("maxApi", "29"));
    String appPackage = attr(read(manifest), "package");

    // work and gen are wiped on every run, so no res copy or R.java of an earlier build survives.
    deleteTree(work);
    deleteTree(gen);
    Files.createDirectories(work.resolve("res"));
    Set<String> knownAttrs = frameworkAttrs(framework);

    // 1. libraries: classes + res copies. No two of the pinned libraries define the same resource,
    //    so their -S order (by file name) does not matter; the app's res goes first and wins.
    List<Path> aars = new ArrayList<>();
    try (Stream<Path> s = Files.list(aarDir)) {
      for (Path f : s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
        Path d = work.resolve("aar").resolve(f.getFileName().toString().replaceFirst("\\.aar$", ""));
        unzip(f, d);
        aars.add(d);
      }
    }
    Map<String, List<Path>> rTxtByPackage = new TreeMap<>();
    List<Path> resDirs = new ArrayList<>();
    int jars = 0;
    for (Path aar : aars) {
      String pkg = attr(read(aar.resolve("AndroidManifest.xml")), "package");
      // Several AARs may share one package; their R.txt files are merged into one R.
      rTxtByPackage.computeIfAbsent(pkg, k -> new ArrayList<>()).add(aar.resolve("R.txt"));
      List<Path> classJars = new ArrayList<>();
      if (Files.exists(aar.resolve("classes.jar"))) classJars.add(aar.resolve("classes.jar"));
      if (Files.isDirectory(aar.resolve("libs")))
        try (Stream<Path> s = Files.list(aar.resolve("libs"))) {
          s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(classJars::add);
        }
      // Jars are unpacked in sorted order with overwrite, so a class in several jars keeps the
      // copy from the last one.
      for (Path j : classJars) { unzipClasses(j, classesDir); jars++; }
      Path res = aar.resolve("res");
      // An AAR with no res or an empty res adds no resource dir.
      if (Files.isDirectory(res) && !isEmpty(res)) {
        Path copy = work.resolve("res").resolve(aar.getFileName());
        copyTree(res, copy);
        resDirs.add(copy);
      }
    }

    // test-only AARs (Robolectric's androidx.test:monitor, espresso-idling-resource): classes only
    Path testAarDir = Paths.get(opt.getOrDefault("testAarDir", "-"));
    if (Files.isDirectory(testAarDir))
      try (Stream<Path> s = Files.list(testAarDir)) {
        for (Path f : s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
          Path d = work.resolve("aar-test").resolve(f.getFileName().toString().replaceFirst("\\.aar$", ""));
          unzip(f, d);
          if (Files.exists(d.resolve("classes.jar"))) { unzipClasses(d.resolve("classes.jar"), testClassesDir); jars++; }
        }
      }

    // 2. make app + library res compilable by aapt v1 against the API-29 framework
    Path appResCopy = work.resolve("res").resolve("0-app");
    copyTree(appRes, appResCopy);
    // Index 0 gives the app's res the highest priority in both aapt modes.
    resDirs.add(0, appResCopy);
    for (String extra : opt.getOrDefault("extraRes", "").split(","))
      if (!extra.isEmpty() && Files.isDirectory(Paths.get(extra))) {
        Path copy = work.resolve("res").resolve("1-" + Paths.get(extra).getParent().getFileName());
        copyTree(Paths.get(extra), copy);
        // Each extra dir is inserted at index 1: after the app, ahead of the libraries and ahead
        // of the extras added before it. Two extras with the same parent name share one copy dir.
        resDirs.add(1, copy);
      }
    Fixer fixer = new Fixer(knownAttrs, maxApi);
    // All macros are collected from every dir before any fix runs, because fix() strips <macro>
    // definitions and one dir may use a macro defined in another. A name defined twice keeps the
    // last one collected.
    for (Path r : resDirs) fixer.collectMacros(r);
    for (Path r : resDirs) fixer.fix(r);

    // 3. aapt (twice when the hand-written R.java has ids that no <public> pins yet: the first run
    //    only learns the real resource names, e.g. R.style.Theme_Cloud is style/Theme.Cloud)
    Path apk = work.resolve("resources.ap_").toAbsolutePath();
    Path assets = Paths.get(opt.getOrDefault("assets", "-"));
    Aapt tool = new Aapt(aapt, framework, manifest, resDirs, Files.isDirectory(assets) ? assets : null, apk, work);
    List<Path> handRs = new ArrayList<>();
    for (String r : opt.getOrDefault("appR", "").split(","))
      if (!r.isEmpty() && Files.exists(Paths.get(r))) handRs.add(Paths.get(r));
    Set<String> handPackages = new HashSet<>();
    for (Path r : handRs) handPackages.add(packageOf(r));
    Path appR = handRs.isEmpty() ? null : handRs.get(0);
    if (appR != null && !"false".equals(opt.get("publicFromR"))) {
      Map<String, Long> wanted = new LinkedHashMap<>();
      for (Path r : handRs) wanted.putAll(Symbols.handWritten(r));
      if (!Paths.get(aapt).getFileName().toString().startsWith("aapt2"))
        for (Map.Entry<String, Long> e : wanted.entrySet())
          if (e.getKey().startsWith("attr/") != ((e.getValue() >> 16 & 0xff) == 1))
            throw new IllegalStateException("aapt v1 always gives attr the type id 0x7f01 (\"First type is not attr!\"), but "
                + appR.getFileName() + " has " + e.getKey() + String.format(" = 0x%08x", e.getValue())
                + ": build with aapt2 (-Daapt=aapt2) to keep such ids");
      // Keys here are normalised '.' to '_' like the R field names, so they match the keys from
      // handWritten.
      wanted.keySet().removeAll(declaredPublics(appResCopy));
      if (!wanted.isEmpty()) {
        // The first run only produces an apk whose dump gives the real names. Its output is
        // overwritten by the final run.
        tool.run();
        Map<String, String> realNames = resourceNames(apk, appPackage);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated from ")
            .append(appR.getFileName()).append(" -->\n<resources>\n");
        int n = 0;
        for (Map.Entry<String, Long> e : wanted.entrySet()) {
          String real = realNames.get(e.getKey());
          if (real == null) continue;  // not a resource: reported by the verification below
          String[] tn = real.split("/", 2);
          sb.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", tn[0], tn[1], e.getValue()));
          n++;
        }
        Files.write(appResCopy.resolve("values/aapt1_public.xml"), sb.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("[android-res] " + n + " ids of " + appR.getFileName() + " pinned by generated values/aapt1_public.xml");
      }
    }
    tool.run();

    // 4. R classes
    Symbols fin = Symbols.parse(work.resolve("R.txt"));
    // This must run after the final R.txt is parsed and before any R.java is written.
    fin.addDroppedAndroidAttrs(fixer.droppedStyleableAttrs, opt.get("androidAll"));
    int rClasses = 0;
    List<String> missing = new ArrayList<>();
    for (Map.Entry<String, List<Path>> e : rTxtByPackage.entrySet()) {
      // A library sharing the app's package, or a hand-written R's package, gets no generated R.
      if (e.getKey().equals(appPackage) || handPackages.contains(e.getKey())) continue;
      Set<String> wanted = new LinkedHashSet<>();
      // A missing R.txt is ignored. If no R.txt of a package exists, no R class is written for it.
      for (Path rt : e.getValue()) if (Files.exists(rt)) wanted.addAll(Symbols.parse(rt).keys());
      if (wanted.isEmpty()) continue;
      missing.addAll(fin.writeRJava(gen, e.getKey(), wanted));
      rClasses++;
    }
    if (appR == null || !Files.exists(appR)) {
      fin.writeRJava(gen, appPackage, fin.keys());
      rClasses++;
    } else {
      for (Path r : handRs) {
        List<String> errors = fin.verifyHandWritten(r);
        if (!errors.isEmpty())
          throw new IllegalStateException("hand-written " + r + " does not match the resource table:\n  "
              + String.join("\n  ", errors));
      }
    }
    if (!missing.isEmpty()) {
      Files.write(work.resolve("missing-R-symbols.txt"), missing);
      System.out.println("[android-res] " + missing.size() + " symbols of library R.txt files have no resource "
          + "(dropped -v" + (maxApi + 1) + "+ dirs, or resources of other library versions); emitted as 0, listed in "
          + work.resolve("missing-R-symbols.txt"));
    }

    // 5. Robolectric build-system properties (binary resources mode)
    Path props = testClassesDir.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(props.getParent());
    Properties pr = new Properties();
    pr.setProperty("android_merged_manifest", manifest.toString());
    pr.setProperty("android_resource_apk", apk.toString());
    pr.setProperty("android_custom_package", appPackage);
    try (OutputStream os = Files.newOutputStream(props)) { pr.store(os, "written by AndroidResources.java"); }

    System.out.printf("[android-res] %d AARs (%d jars extracted, %d res dirs, %d fixes), %d R classes, %s in %d ms%n",
        aars.size(), jars, resDirs.size(), fixer.fixes, rClasses, apk.getFileName(), System.currentTimeMillis() - t0);
  }

  // ---------------------------------------------------------------------------------------------
  /** Rewrites of res that aapt2 / a newer framework accept but aapt v1 with the API-29 framework does not.
   *  Each one is harmless for aapt2 too, so both modes use them. */
  static class Fixer {
    final Set<String> knownAttrs;
    final int maxApi;
    final Map<String, String> macros = new HashMap<>();
    /** styleable name -> android attrs removed from it because API 29 does not know them. */
    final Map<String, List<String>> droppedStyleableAttrs = new TreeMap<>();
    int fixes;

    Fixer(Set<String> knownAttrs, int maxApi) { this.knownAttrs = knownAttrs; this.maxApi = maxApi; }

    /**
     * The pattern also consumes the surrounding spaces and the trailing newline, so removing a
     * definition leaves no blank line. DOTALL lets a body span lines.
     */
    static final Pattern MACRO = Pattern.compile("[ \\t]*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>[ \\t]*\\r?\\n?", Pattern.DOTALL);
    /**
     * The -vN qualifier must end the dir name. With maxApi 29, values-v31 and values-night-v31 are
     * deleted, but values-v29 is kept.
     */
    static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)$");

    void collectMacros(Path res) throws IOException {
      for (Path f : xmlFiles(res)) {
        if (!f.getParent().getFileName().toString().startsWith("values")) continue;
        Matcher m = MACRO.matcher(read(f));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }

    String expandMacros(String s, int depth) {
      // The depth limit stops cyclic macros. Past depth 10 the text is returned with its @macro/
      // references unexpanded.
      if (depth > 10 || !s.contains("@macro/")) return s;
      Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        String v = macros.get(m.group(1));
        // Every referenced macro must be defined somewhere in the collected dirs, otherwise the
        // build fails.
        if (v == null) throw new IllegalStateException("undefined macro " + m.group());
        m.appendReplacement(sb, Matcher.quoteReplacement(expandMacros(v, depth + 1)));
      }
      m.appendTail(sb);
      return sb.toString();
    }

    /**
     * Step (a) deletes too-new dirs before ids are collected, so ids found only in dropped dirs
     * are not declared.
     */
    void fix(Path res) throws IOException {
      // (a) qualifiers newer than the framework we compile against: aapt v1 cannot resolve their
      //     @android:... references; the unqualified fallbacks are used instead.
      try (Stream<Path> s = Files.list(res)) {
        for (Path d : s.collect(Collectors.toList())) {
          Matcher m = API_QUALIFIER.matcher(d.getFileName().toString());
          if (m.find() && Integer.parseInt(m.group(1)) > maxApi) { deleteTree(d); fixes++; }
        }
      }
      // (i) aapt v1 has no "navigation" resource type directory: move res/navigation*/G.xml to
      //     res/xml*/navigation__G.xml and declare <item type="navigation" name="G">@xml/navigation__G</item>,
      //     so R.navigation.G exists (and can be pinned by public.xml); getXml() follows the reference.
      try (Stream<Path> s = Files.list(res)) {
        // This matches "navigation" and "navigation-<qualifiers>". The qualifier suffix, e.g.
        // "-land", is reused for xml-land and values-land.
        for (Path d : s.filter(d -> d.getFileName().toString().matches("navigation(-.*)?")).collect(Collectors.toList())) {
          String qual = d.getFileName().toString().substring("navigation".length());
          Path xmlDir = res.resolve("xml" + qual), valuesDir = res.resolve("values" + qual);
          Files.createDirectories(xmlDir);
          Files.createDirectories(valuesDir);
          StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
          try (Stream<Path> g = Files.list(d)) {
            for (Path f : g.sorted().collect(Collectors.toList())) {
              String name = f.getFileName().toString().replaceFirst("\\.xml$", "");
              // There is no REPLACE_EXISTING, so an existing xml/navigation__G.xml makes the build
              // fail.
              Files.move(f, xmlDir.resolve("navigation__" + name + ".xml"));
              sb.append("    <item type=\"navigation\" name=\"").append(name).append("\">@xml/navigation__").append(name).append("</item>\n");
            }
          }
          Files.write(valuesDir.resolve("aapt1_navigation.xml"), sb.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));
          // The dir must be empty by now, so a subdirectory under navigation* makes this throw.
          Files.delete(d);
          fixes++;
        }
      }
      // (h) declare every @+id/ of layouts/menus/xml in values, so that public.xml can pin them
      //     and forward @id/ references resolve (aapt v1 only knows ids seen before).
      Set<String> ids = new TreeSet<>(), declared = new HashSet<>();
      for (Path f : xmlFiles(res)) {
        String s = read(f);
        boolean values = f.getParent().getFileName().toString().startsWith("values");
        Matcher m = (values ? Pattern.compile("<item\\s+(?:type=\"id\"\\s+name=\"([^\"]+)\"|name=\"([^\"]+)\"\\s+type=\"id\")|<id\\s+name=\"([^\"]+)\"")
            : Pattern.compile("@\\+id/([A-Za-z0-9_.]+)")).matcher(s);
        while (m.find()) {
          // In layouts and other non-values files only group 1 (@+id) exists. In values, groups 1
          // and 2 come from <item type="id">, and group 3 from <id>.
          String id = m.group(1) != null ? m.group(1) : values ? (m.group(2) != null ? m.group(2) : m.group(3)) : null;
          (values ? declared : ids).add(id);
        }
      }
      // Only ids not already declared in values are written, so no id is declared twice.
      ids.removeAll(declared);
      if (!ids.isEmpty()) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.createDirectories(res.resolve("values"));
        Files.write(res.resolve("values").resolve("aapt1_ids.xml"), sb.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));
        fixes++;
      }
      for (Path f : xmlFiles(res)) {
        String s = read(f), o = s;
        boolean values = f.getParent().getFileName().toString().startsWith("values");
        if (values) {
          // <macro> definitions are removed here and references are expanded at the end. Expansion
          // therefore uses the macros gathered from all dirs.
          s = MACRO.matcher(s).replaceAll("");                                  // (b) <macro> unknown
          s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");  // (c)
          s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
          s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>",     // (d) 30% dimens
              "<item name=\"$1\" type=\"dimen\">$2</item>");
          s = fixStyleables(s);                                                   // (e)
          // An <item> naming an android: attr the framework lacks is removed together with its
          // indentation and newline.
          s = replace(s, Pattern.compile("[ \\t]*<item\\s+name=\"android:(\\w+)\"[^>]*>[^<]*</item>[ \\t]*\\r?\\n?"),
              m -> knownAttrs.contains(m.group(1)) ? m.group() : "");             // (f)
        } else {
          // This turns every quoted @id/ reference into a declaring @+id/, so a forward reference
          // no longer depends on file order.
          s = s.replace("\"@id/", "\"@+id/");                                      // (g) forward @id refs
          s = replace(s, Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\""),          // (f)
              m -> knownAttrs.contains(m.group(1)) ? m.group() : "");
        }
        s = expandMacros(s, 0);                                                   // (b)
        // fixes counts rewritten files, deleted or moved dirs, and generated id files.
        if (!s.equals(o)) { Files.write(f, s.getBytes(StandardCharsets.UTF_8)); fixes++; }
      }
    }

    /** In declare-styleable: no format= on android: attrs; drop android attrs API 29 lacks. */
    String fixStyleables(String s) {
      Pattern ds = Pattern.compile("(<declare-styleable\\s+name=\"([^\"]+)\"\\s*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
      return replace(s, ds, m -> {
        String styleable = m.group(2);
        // A known android attr is rewritten to a bare <attr/>, which drops its format= and any
        // nested enum or flag children.
        String body = replace(m.group(3), Pattern.compile("<attr\\s[^>]*name=\"android:(\\w+)\"[^>]*?(/>|>(.*?)</attr>)", Pattern.DOTALL), a -> {
          String name = a.group(1);
          if (!knownAttrs.contains(name)) {
            // Dropped attrs are recorded so addDroppedAndroidAttrs can put their index constants
            // back into R.
            droppedStyleableAttrs.computeIfAbsent(styleable, k -> new ArrayList<>()).add(name);
            return "";
          }
          return "<attr name=\"android:" + name + "\"/>";
        });
        return m.group(1) + body + m.group(4);
      });
    }
  }

  // ---------------------------------------------------------------------------------------------
  /** R.txt model: "int type name 0x7f..", "int[] styleable Name { .. }", "int styleable Name_attr 3". */
  static class Symbols {
    final Map<String, String> ints = new LinkedHashMap<>();        // "type/name" -> value text
    final Map<String, int[]> arrays = new LinkedHashMap<>();       // styleable -> attr ids
    final Map<String, List<String>> children = new LinkedHashMap<>(); // styleable -> child names, by index

    static Symbols parse(Path rTxt) throws IOException {
      Symbols s = new Symbols();
      String current = null;
      for (String line : Files.readAllLines(rTxt)) {
        line = line.trim();
        if (line.isEmpty()) continue;
        if (line.startsWith("int[] ")) {
          // The line "int[] styleable Name { 0x.., 0x.. }" splits into 4 parts, and the body keeps
          // its commas. An empty body gives an empty array.
          String[] p = line.split("\\s+", 4);
          String body = p[3].replaceAll("[{}\\s]", "");
          int[] ids = body.isEmpty() ? new int[0]
              : Arrays.stream(body.split(",")).mapToInt(v -> Integer.decode(v)).toArray();
          s.arrays.put(p[2], ids);
          s.children.put(p[2], new ArrayList<>(Collections.nCopies(ids.length, (String) null)));
          current = p[2];
        } else {
          String[] p = line.split("\\s+");
          if (p[1].equals("styleable")) {
            // Index lines follow their int[] line, e.g. "int styleable ActionBar_background 0"
            // sets child 0 of ActionBar. A styleable int that does not match the current array is
            // kept as a plain int.
            if (current != null && p[2].startsWith(current + "_")) {
              int idx = Integer.decode(p[3]);
              List<String> c = s.children.get(current);
              while (c.size() <= idx) c.add(null);
              c.set(idx, p[2].substring(current.length() + 1));
            } else {
              s.ints.put("styleable/" + p[2], p[3]);
            }
          } else {
            s.ints.put(p[1] + "/" + p[2], p[3]);
          }
        }
      }
      return s;
    }

    Set<String> keys() {
      Set<String> k = new LinkedHashSet<>(ints.keySet());
      for (Map.Entry<String, List<String>> e : children.entrySet()) {
        // Arrays get the key prefix "styleable[]/" so they differ from the "styleable/Name_child"
        // index keys.
        k.add("styleable[]/" + e.getKey());
        for (String c : e.getValue()) k.add("styleable/" + e.getKey() + "_" + c);
      }
      return k;
    }

    /** Put back the android attrs (newer than API 29) removed from styleables, with their real
     *  ids from the android-all (API 35) jar, so e.g. R.styleable.ColorStateListItem_android_lStar exists. */
    void addDroppedAndroidAttrs(Map<String, List<String>> dropped, String androidAllJar) throws Exception {
      if (dropped.isEmpty()) return;
      if (androidAllJar == null) throw new IllegalStateException("androidAll=<jar> needed for " + dropped);
      // A null parent means android.R$attr is loaded from the jar itself, not from this program's
      // classpath.
      try (URLClassLoader cl = new URLClassLoader(new URL[] {Paths.get(androidAllJar).toUri().toURL()}, null)) {
        Class<?> attrClass = Class.forName("android.R$attr", false, cl);
        for (Map.Entry<String, List<String>> e : dropped.entrySet()) {
          String st = e.getKey();
          if (!arrays.containsKey(st)) continue;
          TreeMap<Integer, String> byId = new TreeMap<>();
          int[] ids = arrays.get(st);
          // The index constants are positions in this array, so the merged array must stay sorted
          // by id. Adding an attr can shift the index of every later child. Equal ids collapse
          // into one entry.
          for (int i = 0; i < ids.length; i++) byId.put(ids[i], children.get(st).get(i));
          // The same attr may be dropped more than once from one styleable, so duplicates are
          // removed first. getField throws if the jar has no such attr.
          for (String a : new LinkedHashSet<>(e.getValue())) byId.put(attrClass.getField(a).getInt(null), "android_" + a);
          arrays.put(st, byId.keySet().stream().mapToInt(Integer::intValue).toArray());
          children.put(st, new ArrayList<>(byId.values()));
        }
      }
    }

    /** Writes package/R.java with the requested symbols (R.txt keys); returns those not found. */
    List<String> writeRJava(Path gen, String pkg, Set<String> wanted) throws IOException {
      Map<String, StringBuilder> classes = new TreeMap<>();
      List<String> missing = new ArrayList<>();
      for (String w : wanted) {
        int slash = w.indexOf('/');
        String type = w.substring(0, slash), name = w.substring(slash + 1);
        if (type.equals("styleable[]")) {
          int[] ids = arrays.get(name);
          if (ids == null) { missing.add(w); continue; }
          StringBuilder sb = classes.computeIfAbsent("styleable", k -> new StringBuilder());
          sb.append("    public static final int[] ").append(name).append(" = {");
          for (int i = 0; i < ids.length; i++) sb.append(i == 0 ? " " : ", ").append(String.format("0x%08x", ids[i]));
          sb.append(" };\n");
          List<String> c = children.get(name);
          for (int i = 0; i < c.size(); i++)
            sb.append("    public static final int ").append(name).append('_').append(c.get(i)).append(" = ").append(i).append(";\n");
        } else if (type.equals("styleable") && !ints.containsKey(w)) {
          // index constants are emitted with their array above; only check that they exist
          boolean found = false;
          for (Map.Entry<String, List<String>> e : children.entrySet())
            if (name.startsWith(e.getKey() + "_") && e.getValue().contains(name.substring(e.getKey().length() + 1)))
              { found = true; break; }
          if (!found) missing.add(w);
        } else {
          String v = ints.get(w);
          // A missing int is written as 0.
          if (v == null) { missing.add(w); v = "0"; }  // keeps library classes linkable; id 0 = "no resource"
          classes.computeIfAbsent(type, k -> new StringBuilder())
              .append("    public static final int ").append(name).append(" = ").append(v).append(";\n");
        }
      }
      StringBuilder src = new StringBuilder("/* Generated by build-tools/AndroidResources.java from aapt R.txt. */\n")
          .append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
      for (Map.Entry<String, StringBuilder> e : classes.entrySet())
        src.append("  public static final class ").append(e.getKey()).append(" {\n    private ")
            .append(e.getKey()).append("() {}\n").append(e.getValue()).append("  }\n");
      src.append("}\n");
      Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.write(f, src.toString().getBytes(StandardCharsets.UTF_8));
      List<String> m = new ArrayList<>();
      for (String x : missing) m.add(pkg + ":" + x);
      return m;
    }

    /** "type/field" -> id of every "int field = value;" in a hand-written R.java (styleables skipped). */
    static Map<String, Long> handWritten(Path rJava) throws IOException {
      Map<String, Long> ids = new LinkedHashMap<>();
      String type = null;
      // Ids may be hex or signed decimal. Long.decode lets values up to 0xffffffff fit.
      Pattern cls = Pattern.compile("class\\s+(\\w+)"), fld = Pattern.compile("\\bint\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+)\\s*;");
      for (String line : Files.readAllLines(rJava)) {
        Matcher c = cls.matcher(line);
        // The outer class R is ignored. Every styleable field, both arrays and indices, is
        // skipped.
        if (c.find() && !c.group(1).equals("R")) type = c.group(1);
        Matcher f = fld.matcher(line);
        while (type != null && !type.equals("styleable") && f.find()) ids.put(type + "/" + f.group(1), Long.decode(f.group(2)));
      }
      return ids;
    }

    /** Compares every id of a hand-written R.java with the final resource table. */
    List<String> verifyHandWritten(Path rJava) throws IOException {
      List<String> errors = new ArrayList<>();
      Map<String, Long> ids = handWritten(rJava);
      for (Map.Entry<String, Long> e : ids.entrySet()) {
        String v = ints.get(e.getKey());
        // Only names present in the final table are compared, so names R.java has but no resource
        // backs are not reported.
        if (v == null) continue;  // R.java declares far more names than the app ships
        if (Long.decode(v).longValue() != e.getValue())
          errors.add(String.format("%s: R.java has 0x%08x, aapt assigned %s", e.getKey(), e.getValue(), v));
      }
      System.out.println("[android-res] hand-written " + rJava.getFileName() + ": " + ids.size() + " ids checked, " + errors.size() + " mismatches");
      return errors;
    }
  }

  // ---------------------------------------------------------------------------------------------
  /** One resource build: aapt v1 ("aapt package", default) or aapt2 ("aapt2 compile" + "aapt2 link"). */
  static class Aapt {
    final String exe, framework;
    final Path manifest, assets, apk, work;
    final List<Path> resDirs;  // highest priority first (app, then libraries)

    Aapt(String exe, String framework, Path manifest, List<Path> resDirs, Path assets, Path apk, Path work) {
      this.exe = exe; this.framework = framework; this.manifest = manifest; this.resDirs = resDirs;
      this.assets = assets; this.apk = apk; this.work = work;
    }

    void run() throws Exception {
      Path gen = work.resolve("aapt-gen");
      deleteTree(gen);
      Files.createDirectories(gen);
      List<String> cmd = new ArrayList<>();
      if (!Paths.get(exe).getFileName().toString().startsWith("aapt2")) {
        // aapt v1: the first -S wins; every later -S is an overlay (--auto-add-overlay)
        cmd.addAll(Arrays.asList(exe, "package", "-f", "--auto-add-overlay", "-M", manifest.toString(), "-I", framework));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (assets != null) { cmd.add("-A"); cmd.add(assets.toString()); }
        // -m creates package dirs under gen. For aapt v1 the symbols option takes a directory, and
        // R.txt is written into work.
        cmd.addAll(Arrays.asList("-m", "-J", gen.toString(), "--output-text-symbols", work.toString(), "-F", apk.toString()));
      } else {
        // aapt2: compile each res dir, then link; a later -R overrides an earlier one
        Path flat = work.resolve("flat");
        deleteTree(flat);
        Files.createDirectories(flat);
        cmd.addAll(Arrays.asList(exe, "link", "--auto-add-overlay", "--manifest", manifest.toString(), "-I", framework));
        // The list is walked backwards so the app's res gets the last -R and overrides every
        // library for aapt2. For aapt v1 the first -S wins instead.
        for (int i = resDirs.size() - 1; i >= 0; i--) {
          Path zip = flat.resolve(resDirs.get(i).getFileName() + ".zip");
          exec(Arrays.asList(exe, "compile", "--dir", resDirs.get(i).toString(), "-o", zip.toString()));
          cmd.add("-R");
          cmd.add(zip.toString());
        }
        if (assets != null) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(Arrays.asList("--java", gen.toString(), "--output-text-symbols", work.resolve("R.txt").toString(), "-o", apk.toString()));
      }
      Files.write(work.resolve("aapt-command.txt"), String.join(" ", cmd).getBytes(StandardCharsets.UTF_8));
      exec(cmd);
    }

    void exec(List<String> cmd) throws Exception {
      Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
      // All output is read before waitFor, so a full pipe cannot block the child.
      String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      if (p.waitFor() != 0) {
        System.err.println(out);
        throw new IllegalStateException(Paths.get(exe).getFileName() + " failed: " + String.join(" ", cmd));
      }
    }
  }

  /** "style/Theme_Cloud" (R field) -> "style/Theme.Cloud" (resource name), from aapt dump. */
  static Map<String, String> resourceNames(Path apk, String pkg) throws Exception {
    // This always runs "aapt" from PATH, whatever aapt= says. The exit status is ignored, so a
    // failed dump yields an empty map and every wanted id is skipped.
    Process p = new ProcessBuilder("aapt", "dump", "resources", apk.toString()).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    p.waitFor();
    Map<String, String> names = new HashMap<>();
    Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ " + Pattern.quote(pkg) + ":(\\w+)/(\\S+):").matcher(out);
    while (m.find()) names.put(m.group(1) + "/" + m.group(2).replace('.', '_'), m.group(1) + "/" + m.group(2));
    return names;
  }

  /** "type/Field_name" keys of the <public> declarations already in a res dir. */
  static Set<String> declaredPublics(Path res) throws IOException {
    Set<String> keys = new HashSet<>();
    for (Path f : xmlFiles(res)) {
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      Matcher m = Pattern.compile("<public\\s[^>]*>").matcher(read(f));
      while (m.find()) {
        Matcher t = Pattern.compile("type=\"([^\"]+)\"").matcher(m.group()), n = Pattern.compile("name=\"([^\"]+)\"").matcher(m.group());
        if (t.find() && n.find()) keys.add(t.group(1) + "/" + n.group(1).replace('.', '_'));
      }
    }
    return keys;
  }

  static Set<String> frameworkAttrs(String framework) throws Exception {
    Process p = new ProcessBuilder("aapt", "dump", "resources", framework).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    p.waitFor();
    Set<String> attrs = new HashSet<>();
    Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\w+)").matcher(out);
    while (m.find()) attrs.add(m.group(1));
    // The exit status of the dump is not checked, so fewer than 1000 attrs is taken as a failed
    // dump.
    if (attrs.size() < 1000) throw new IllegalStateException("could not list attrs of " + framework + ":\n" + out);
    return attrs;
  }

  interface Repl { String apply(Matcher m); }

  static String replace(String s, Pattern p, Repl r) {
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(r.apply(m)));
    m.appendTail(sb);
    return sb.toString();
  }

  static String attr(String xml, String name) {
    Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*\"([^\"]+)\"").matcher(xml);
    if (!m.find()) throw new IllegalStateException("no " + name + "= in manifest");
    return m.group(1);
  }

  static String packageOf(Path rJava) throws IOException {
    Matcher m = Pattern.compile("package\\s+([\\w.]+)\\s*;").matcher(read(rJava));
    if (!m.find()) throw new IllegalStateException("no package in " + rJava);
    return m.group(1);
  }

  static String read(Path p) throws IOException { return new String(Files.readAllBytes(p), StandardCharsets.UTF_8); }

  static boolean isEmpty(Path dir) throws IOException {
    try (Stream<Path> s = Files.list(dir)) { return !s.findAny().isPresent(); }
  }

  static List<Path> xmlFiles(Path root) throws IOException {
    try (Stream<Path> s = Files.walk(root)) {
      return s.filter(p -> p.toString().endsWith(".xml") && Files.isRegularFile(p)).collect(Collectors.toList());
    }
  }

  static void unzipClasses(Path jar, Path dest) throws IOException {
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String n = e.getName();
        // META-INF and a top-level module-info.class are skipped so jars merged into one classes
        // dir don't overwrite each other's descriptors.
        if (e.isDirectory() || n.startsWith("META-INF/") || n.equals("module-info.class") || n.contains("..")) continue;
        Path t = dest.resolve(n);
        Files.createDirectories(t.getParent());
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void unzip(Path zip, Path dest) throws IOException {
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        // Any entry whose name contains "..", even a file name like a..b, is skipped.
        if (e.getName().contains("..")) continue;
        Path t = dest.resolve(e.getName());
        if (e.isDirectory()) { Files.createDirectories(t); continue; }
        Files.createDirectories(t.getParent());
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : s.collect(Collectors.toList())) {
        // Resolving the relative path as a string works even when from and to belong to different
        // filesystem providers.
        Path t = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(t);
        else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order deletes children before their parent dir.
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
