#!/usr/bin/env python3
"""Turns tools/deps.txt into the flat dependency block of pom.xml (between <!-- DEPS BEGIN --> and <!-- DEPS END -->).

Maven cannot resolve Android libraries transitively: many POMs name AAR dependencies without
<type>aar</type>, and AndroidX pins siblings with exact ranges. So this script lets Maven only
*collect* the graph (dependency:tree, with the family pins of deps.txt in dependencyManagement),
takes one version per groupId:artifactId (the highest), reads each artifact's packaging from its
POM, and writes every artifact once, typed, with all its transitive dependencies excluded.
Run it by hand after changing deps.txt: python3 tools/resolve_deps.py
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
M2 = os.path.expanduser("~/.m2/repository")
FAMILY_MEMBERS = {  # artifacts of a pinned family that may turn up in the graph
    "androidx.lifecycle": ["lifecycle-common", "lifecycle-common-java8", "lifecycle-runtime", "lifecycle-runtime-ktx",
                           "lifecycle-livedata", "lifecycle-livedata-core", "lifecycle-livedata-ktx",
                           "lifecycle-livedata-core-ktx", "lifecycle-viewmodel", "lifecycle-viewmodel-ktx",
                           "lifecycle-viewmodel-savedstate", "lifecycle-process", "lifecycle-service"],
    "androidx.activity": ["activity", "activity-ktx"],
    "androidx.fragment": ["fragment", "fragment-ktx"],
    "androidx.core": ["core", "core-ktx"],
    "androidx.navigation": ["navigation-common", "navigation-runtime", "navigation-fragment", "navigation-ui",
                            "navigation-common-ktx", "navigation-runtime-ktx", "navigation-fragment-ktx",
                            "navigation-ui-ktx"],
    "androidx.room": ["room-common", "room-runtime", "room-ktx"],
    "androidx.work": ["work-runtime", "work-runtime-ktx"],
    "com.google.dagger": ["dagger", "dagger-lint-aar", "hilt-android", "hilt-core"],
}


def read_deps():
    deps, pins = [], []
    for line in open(os.path.join(ROOT, "tools", "deps.txt")):
        line = line.strip()
        if not line or line.startswith("#"):
            continue
        if line.startswith("pin "):
            g, v = line[4:].split(":")
            pins += [(g, a, v) for a in FAMILY_MEMBERS[g]]
        else:
            p = line.split(":")
            deps.append((p[0], p[1], p[2], p[3] if len(p) > 3 else "jar"))
    return deps, pins


def dep_xml(g, a, v, t=None, scope=None, exclude=False, indent="    "):
    s = f"{indent}<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
    if t and t != "jar":
        s += f"<type>{t}</type>"
    if scope:
        s += f"<scope>{scope}</scope>"
    if exclude:
        s += "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
    return s + "</dependency>"


def vkey(v):
    return [int(x) if x.isdigit() else x for x in re.split(r"[.\-]", v)]


def newer(a, b):
    try:
        return vkey(a) > vkey(b)
    except TypeError:
        return a > b


def main():
    deps, pins = read_deps()
    work = os.path.join(ROOT, "target", "resolve")
    os.makedirs(work, exist_ok=True)
    pom = f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
  <groupId>resolve</groupId><artifactId>resolve</artifactId><version>1</version><packaging>pom</packaging>
  <dependencyManagement><dependencies>
{chr(10).join(dep_xml(g, a, v, t) for g, a, v in pins for t in ("jar", "aar"))}
  </dependencies></dependencyManagement>
  <dependencies>
{chr(10).join(dep_xml(g, a, v, t) for g, a, v, t in deps)}
  </dependencies></project>
"""
    open(os.path.join(work, "pom.xml"), "w").write(pom)
    out = os.path.join(work, "tree.txt")
    subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(work, "pom.xml"),
                    "org.apache.maven.plugins:maven-dependency-plugin:3.6.1:tree", "-DoutputFile=" + out],
                   check=True)
    chosen = {}
    for line in open(out):
        parts = re.sub(r"^[\s|+\\`-]*", "", line.strip()).split(" ")[0].split(":")
        if len(parts) not in (5, 6):
            continue  # the root line
        g, a, v = parts[0], parts[1], parts[-2]
        if (g, a) not in chosen or newer(v, chosen[(g, a)]):
            chosen[(g, a)] = v
    lines = []
    unserved = []
    for (g, a), v in sorted(chosen.items()):
        pomfile = os.path.join(M2, g.replace(".", "/"), a, v, f"{a}-{v}.pom")
        if not os.path.exists(pomfile):
            unserved.append(f"{g}:{a}:{v}")
            continue
        m = re.search(r"<packaging>\s*([\w.\-]+)\s*</packaging>", open(pomfile, encoding="utf-8", errors="replace").read())
        pk = m.group(1) if m else "jar"
        pk = "aar" if "aar" in pk else "pom" if pk == "pom" else "jar"  # e.g. bundle, or conceal's "aar.asc"
        if pk == "pom":
            continue
        lines.append(dep_xml(g, a, v, pk, exclude=True))
    text = open(os.path.join(ROOT, "pom.xml")).read()
    block = "<!-- DEPS BEGIN (generated by tools/resolve_deps.py from tools/deps.txt) -->\n" + "\n".join(lines) + "\n    <!-- DEPS END -->"
    text = re.sub(r"<!-- DEPS BEGIN.*?<!-- DEPS END -->", lambda _: block, text, flags=re.S)
    open(os.path.join(ROOT, "pom.xml"), "w").write(text)
    print(f"{len(lines)} artifacts; not served: {unserved}")


if __name__ == "__main__":
    main()
