#!/usr/bin/env python3
"""Writes R.java files from aapt's R.txt.

Usage: gen_r.py APP_R_TXT OUT_DIR APP_PACKAGE [MODULE_PACKAGE ...] [LIB_PACKAGE=LIB_R_TXT ...]
The app package and the app's other modules get every linked symbol, as constants. Each library package
gets only the symbols of its own R.txt, as non-final fields holding the linked ids (0 or {} for a symbol
that tools/fixres.py dropped), as a library's R is at run time.
"""
import os, sys
from collections import defaultdict


def parse(path):
    syms = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            kind, typ, name, value = parts
            syms[(typ, name)] = (kind, value.strip())
    return syms


def write(out, package, syms, final, linked=None):
    by_type = defaultdict(list)
    for (typ, name), (kind, value) in sorted(syms.items()):
        if linked is not None:
            if (typ, name) in linked:
                kind, value = linked[(typ, name)]
            else:
                value = "{ }" if kind == "int[]" else "0"
        by_type[typ].append((kind, name, value))
    mod = "public static final" if final else "public static"
    d = os.path.join(out, *package.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w") as f:
        f.write(f"package {package};\n\npublic final class R {{\n")
        for typ in sorted(by_type):
            f.write(f"  public static final class {typ} {{\n")
            for kind, name, value in by_type[typ]:
                f.write(f"    {mod} {kind} {name} = {value};\n")
            f.write("  }\n")
        f.write("}\n")


def main():
    app_r, out, app_pkg = sys.argv[1], sys.argv[2], sys.argv[3]
    linked = parse(app_r)
    modules = [a for a in sys.argv[4:] if "=" not in a]
    libs = defaultdict(dict)
    for a in sys.argv[4:]:
        if "=" in a:
            pkg, txt = a.split("=", 1)
            if os.path.exists(txt) and pkg not in [app_pkg] + modules:
                libs[pkg].update(parse(txt))
    for pkg in [app_pkg] + modules:
        write(out, pkg, linked, True)
    for pkg, syms in libs.items():
        write(out, pkg, syms, False, linked)


if __name__ == "__main__":
    main()
