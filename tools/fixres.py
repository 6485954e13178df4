#!/usr/bin/env python3
"""Rewrites the AARs' res folders so that Debian's aapt (v1) can link them against framework-res.apk (API 29).

Usage: fixres.py OUT_DIR FRAMEWORK_PUBLIC_LIST AAR_DIR...
Each AAR_DIR (an unzipped AAR) becomes OUT_DIR/<name>/res, with its R.txt and its package name beside it.
aapt2-only syntax is rewritten (<id>, <macro>, fraction dimens, formats on android: attrs in styleables),
framework names newer than API 29 are dropped (android:lStar in a styleable becomes a local attr
android_lStar, declared in OUT_DIR/_fwcompat), and then whatever refers to something that no longer
exists is dropped too, until nothing dangles.
"""
import hashlib, os, re, shutil, sys
import xml.etree.ElementTree as ET

A = "http://schemas.android.com/apk/res/android"
for p, u in (("android", A), ("app", "http://schemas.android.com/apk/res-auto"),
             ("tools", "http://schemas.android.com/tools"), ("aapt", "http://schemas.android.com/aapt"),
             ("xliff", "urn:oasis:names:tc:xliff:document:1.2")):
    ET.register_namespace(p, u)
REF = re.compile(r"@(\+)?(?:([a-z]+):)?([a-z\-]+)/([A-Za-z0-9_.]+)")
THEME_REF = re.compile(r"^\?(?:([a-z]+):)?(?:attr/)?([A-Za-z0-9_.]+)$")
VALUE_TYPES = {"string", "color", "dimen", "bool", "integer", "style", "attr", "array", "string-array",
               "integer-array", "plurals", "id", "fraction", "drawable", "declare-styleable"}


def restype(folder):
    return folder.split("-")[0]


class Res:
    def __init__(self):
        self.values = []   # (path, tree)
        self.files = []    # (path, type, name, tree or None)


def load(res_dir):
    r = Res()
    for folder in sorted(os.listdir(res_dir)):
        d = os.path.join(res_dir, folder)
        for f in sorted(os.listdir(d)):
            p = os.path.join(d, f)
            tree = None
            if f.endswith(".xml"):
                try:
                    tree = ET.parse(p)
                except ET.ParseError:
                    os.remove(p)
                    continue
            if restype(folder) == "values":
                r.values.append((p, tree))
            else:
                r.files.append((p, restype(folder), f.split(".")[0], tree))
    return r


def fix_syntax(r, fw, compat_attrs):
    macros = {}
    for p, tree in r.values:
        root = tree.getroot()
        for el in list(root):
            if el.tag == "macro":
                macros[el.get("name")] = (el.text or "").strip()
                root.remove(el)
            elif el.tag in ("public", "staging-public-group", "staging-public-group-final", "overlayable", "java-symbol"):
                root.remove(el)
            elif el.tag == "id":
                el.tag = "item"; el.set("type", "id")
            elif el.tag == "dimen" and (el.text or "").strip().endswith("%"):
                el.tag = "item"; el.set("type", "dimen"); el.set("format", "fraction")
            elif el.tag == "declare-styleable":
                seen = set()
                for a in list(el):
                    name = a.get("name", "")
                    if name in seen:
                        el.remove(a); continue
                    seen.add(name)
                    if name.startswith("android:"):
                        for k in list(a.attrib):
                            if k != "name":
                                del a.attrib[k]
                        for c in list(a):
                            a.remove(c)
                        if "attr/" + name[8:] not in fw:
                            a.set("name", "android_" + name[8:])
                            compat_attrs.add("android_" + name[8:])
            elif el.tag == "style":
                for it in list(el):
                    n = it.get("name", "")
                    if n.startswith("android:") and "attr/" + n[8:] not in fw:
                        el.remove(it)
    for _p, _t, _n, tree in r.files:
        if tree is None:
            continue
        for el in tree.iter():
            for k in list(el.attrib):
                if k.startswith("{" + A + "}") and "attr/" + k[len(A) + 2:] not in fw:
                    del el.attrib[k]
                elif el.attrib[k].startswith("@id/"):
                    el.attrib[k] = "@+id/" + el.attrib[k][4:]
    return macros


def expand(tree, macros):
    def sub(s):
        for _ in range(5):
            if s and "@macro/" in s:
                s = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), s)
        return s
    for el in tree.iter():
        el.text = sub(el.text)
        for k, v in el.attrib.items():
            el.attrib[k] = sub(v)


def main():
    out, fw_list, aar_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]
    stamp = hashlib.sha1("\n".join(aar_dirs + [open(__file__).read()]).encode()).hexdigest()
    stamp_file = os.path.join(out, ".stamp")
    if os.path.exists(stamp_file) and open(stamp_file).read() == stamp:
        return
    shutil.rmtree(out, ignore_errors=True)
    fw = set(l.strip() for l in open(fw_list))
    libs = []
    compat_attrs = set()
    for d in aar_dirs:
        name = os.path.basename(os.path.normpath(d))
        dst = os.path.join(out, name)
        shutil.copytree(os.path.join(d, "res"), os.path.join(dst, "res"))
        if os.path.exists(os.path.join(d, "R.txt")):
            shutil.copy(os.path.join(d, "R.txt"), os.path.join(dst, "R.txt"))
        m = re.search(r'package="([^"]+)"', open(os.path.join(d, "AndroidManifest.xml")).read())
        if m:
            open(os.path.join(dst, "package"), "w").write(m.group(1))
        libs.append(load(os.path.join(dst, "res")))
    macros = {}
    for r in libs:
        macros.update(fix_syntax(r, fw, compat_attrs))
    for r in libs:
        for _p, tree in r.values:
            expand(tree, macros)
        for _p, _t, _n, tree in r.files:
            if tree is not None:
                expand(tree, macros)
    # drop what dangles, until nothing does
    while True:
        defined = set()
        for r in libs:
            for _p, tree in r.values:
                for el in tree.getroot():
                    t = el.get("type") if el.tag == "item" else el.tag
                    t = {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable"}.get(t, t)
                    defined.add(f"{t}/{el.get('name')}")
                    if el.tag == "declare-styleable":
                        defined |= {"attr/" + a.get("name") for a in el if a.get("name")}
            for _p, t, n, tree in r.files:
                defined.add(f"{t}/{n}")
                if tree is not None:
                    for el in tree.iter():
                        for v in el.attrib.values():
                            if v.startswith("@+id/"):
                                defined.add("id/" + v[5:])
        defined |= {"attr/" + a for a in compat_attrs}

        def ok(text):
            if not text:
                return True
            text = text.strip()
            for m in REF.finditer(text):
                plus, pkg, t, n = m.groups()
                if plus or t == "null" or t == "empty":
                    continue
                key = f"{t}/{n}"
                if pkg == "android":
                    if key not in fw:
                        return False
                elif key not in defined:
                    return False
            m = THEME_REF.match(text)
            if m:
                pkg, n = m.groups()
                if pkg == "android":
                    return "attr/" + n in fw
                return "attr/" + n in defined
            return True

        def el_ok(el):
            if not ok(el.text):
                return False
            for k, v in el.attrib.items():
                if k == "parent" and v and not v.startswith("@") and not v.startswith("android:"):
                    v = "@style/" + v
                elif k == "parent" and v.startswith("android:"):
                    v = "@android:style/" + v[8:]
                if k in ("name", "type", "format") or not ok(v):
                    if k not in ("name", "type", "format"):
                        return False
            return all(el_ok(c) for c in el)

        changed = False
        for r in libs:
            for _p, tree in r.values:
                root = tree.getroot()
                for el in list(root):
                    if el.tag == "style":
                        for it in list(el):
                            n = it.get("name", "")
                            attr_ok = ("attr/" + n[8:] in fw) if n.startswith("android:") else ("attr/" + n.split(":")[-1] in defined)
                            if not attr_ok or not el_ok(it):
                                el.remove(it); changed = True
                        if not el_ok(ET.Element("x", {"parent": el.get("parent", "")}) if el.get("parent") else ET.Element("x")):
                            root.remove(el); changed = True
                    elif el.tag != "declare-styleable" and not el_ok(el):
                        root.remove(el); changed = True
            keep = []
            for entry in r.files:
                p, _t, _n, tree = entry
                if tree is not None and not el_ok(tree.getroot()):
                    os.remove(p); changed = True
                else:
                    keep.append(entry)
            r.files = keep
        if not changed:
            break
    for r in libs:
        for p, tree in r.values:
            tree.write(p, encoding="utf-8", xml_declaration=True)
        for p, _t, _n, tree in r.files:
            if tree is not None:
                tree.write(p, encoding="utf-8", xml_declaration=True)
    compat = os.path.join(out, "_fwcompat", "res", "values")
    os.makedirs(compat, exist_ok=True)
    with open(os.path.join(compat, "attrs.xml"), "w") as f:
        f.write("<resources>\n" + "".join(f'  <attr name="{a}" format="reference|color|float|dimension|integer|boolean|string"/>\n'
                                          for a in sorted(compat_attrs)) + "</resources>\n")
    open(stamp_file, "w").write(stamp)


if __name__ == "__main__":
    main()
