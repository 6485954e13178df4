#!/usr/bin/env python3
"""Writes a view-binding class for every layout in src/main/res/layout, as Android's build does with
viewBinding on: fragment_main.xml -> <package>.databinding.FragmentMainBinding, with one field per view
that has an id (camelCase), getRoot(), inflate(...) and bind(View).

Usage: gen_bindings.py RES_DIR OUT_DIR PACKAGE [SOURCES_DIR]
With SOURCES_DIR, only the bindings that some source there names are written, and none for a layout
that uses (or includes a layout that uses) a view class of the project that isn't compiled yet: a
layout's binding joins the build with its views.
"""
import os, re, sys
import xml.etree.ElementTree as ET

A = "{http://schemas.android.com/apk/res/android}"
T = "{http://schemas.android.com/tools}"
WIDGET = {"View", "ViewStub", "SurfaceView", "TextureView", "ViewGroup"}
WEBKIT = {"WebView"}


def pascal(name):
    return "".join(p[:1].upper() + p[1:] for p in name.split("_") if p)


def camel(name):
    p = pascal(name)
    return p[:1].lower() + p[1:]


def view_type(tag, pkg):
    if tag == "view" or tag == "merge":
        return "android.view.View"
    if "." in tag:
        return tag
    if tag in WIDGET:
        return "android.view." + tag
    if tag in WEBKIT:
        return "android.webkit." + tag
    return "android.widget." + tag


def collect(el, pkg, out, is_root):
    for child in el:
        tag = child.tag
        vid = child.get(A + "id")
        if tag == "include":
            if vid:
                layout = child.get("layout", "").split("/")[-1]
                out.append((pascal(layout) + "Binding", vid.split("/")[-1], "include", layout))
            continue
        if tag in ("fragment", "requestFocus"):
            continue
        if vid and vid.startswith("@+id/") or (vid and vid.startswith("@id/")):
            out.append((view_type(tag, pkg), vid.split("/")[-1], "view", None))
        collect(child, pkg, out, False)


def main():
    res, out_dir, pkg = sys.argv[1:4]
    used = None
    if len(sys.argv) > 4:
        used = set()
        for root, _, files in os.walk(sys.argv[4], followlinks=True):
            for f in files:
                if f.endswith((".kt", ".java")):
                    used |= set(re.findall(r"\b([A-Z][A-Za-z0-9]*Binding)\b", open(os.path.join(root, f), errors="replace").read()))
    layout_dir = os.path.join(res, "layout")
    if not os.path.isdir(layout_dir):
        return
    skip = set()
    if used is not None:
        # a used binding's included layouts are used too (their bindings are its fields)
        while True:
            more = set()
            for f in os.listdir(layout_dir):
                if f.endswith(".xml") and pascal(f[:-4]) + "Binding" in used:
                    for el in ET.parse(os.path.join(layout_dir, f)).getroot().iter("include"):
                        if el.get(A + "id"):
                            more.add(pascal(el.get("layout", "").split("/")[-1]) + "Binding")
            if more <= used:
                break
            used |= more
        java = os.path.join(os.path.dirname(os.path.abspath(res)), "java")

        def compiled(tag):
            path = os.path.join(*tag.split("."))
            own = tag.startswith("io.solrerio.") or any(
                os.path.exists(os.path.join(java, path + e)) for e in (".kt", ".java"))
            return not own or any(os.path.exists(os.path.join(sys.argv[4], path + e)) for e in (".kt", ".java"))

        trees = {f[:-4]: ET.parse(os.path.join(layout_dir, f)).getroot()
                 for f in os.listdir(layout_dir) if f.endswith(".xml")}
        skip = {n for n, r in trees.items() if any("." in el.tag and not compiled(el.tag) for el in r.iter())}
        while True:  # a layout that includes a skipped one waits too
            more = {n for n, r in trees.items() if n not in skip and any(
                el.tag == "include" and el.get("layout", "").split("/")[-1] in skip for el in r.iter())}
            if not more:
                break
            skip |= more
    dst = os.path.join(out_dir, *pkg.split("."), "databinding")
    os.makedirs(dst, exist_ok=True)
    for f in sorted(os.listdir(layout_dir)):
        if not f.endswith(".xml"):
            continue
        name = f[:-4]
        if used is not None and (pascal(name) + "Binding" not in used or name in skip):
            continue
        root = ET.parse(os.path.join(layout_dir, f)).getroot()
        if root.get(T + "viewBindingIgnore") == "true":
            continue
        merge = root.tag == "merge"
        root_type = "android.view.View" if merge else view_type(root.tag, pkg)
        views = []
        rid = root.get(A + "id")
        if rid and not merge:
            views.append((root_type, rid.split("/")[-1], "root", None))
        collect(root, pkg, views, True)
        seen, fields = set(), []
        for v in views:
            if camel(v[1]) not in seen:
                seen.add(camel(v[1])); fields.append(v)
        cls = pascal(name) + "Binding"
        lines = [f"package {pkg}.databinding;", "",
                 "import android.view.LayoutInflater;", "import android.view.View;", "import android.view.ViewGroup;",
                 "import androidx.annotation.NonNull;", "import androidx.annotation.Nullable;",
                 "import androidx.viewbinding.ViewBinding;", "import androidx.viewbinding.ViewBindings;",
                 f"import {pkg}.R;", "",
                 f"/** Generated by tools/gen_bindings.py from res/layout/{f}. */",
                 f"public final class {cls} implements ViewBinding {{",
                 f"  @NonNull private final {root_type} rootView;"]
        for t, i, kind, _ in fields:
            lines.append(f"  @NonNull public final {t} {camel(i)};")
        params = ", ".join([f"@NonNull {root_type} rootView"] + [f"@NonNull {t} {camel(i)}" for t, i, _, _ in fields])
        lines.append(f"  private {cls}({params}) {{")
        lines.append("    this.rootView = rootView;")
        for t, i, _, _ in fields:
            lines.append(f"    this.{camel(i)} = {camel(i)};")
        lines += ["  }", "",
                  "  @Override @NonNull", f"  public {root_type} getRoot() {{ return rootView; }}", ""]
        if merge:
            lines += [f"  @NonNull public static {cls} inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {{",
                      f"    inflater.inflate(R.layout.{name}, parent);",
                      "    return bind(parent);", "  }", ""]
        else:
            lines += [f"  @NonNull public static {cls} inflate(@NonNull LayoutInflater inflater) {{",
                      "    return inflate(inflater, null, false);", "  }", "",
                      f"  @NonNull public static {cls} inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {{",
                      f"    View root = inflater.inflate(R.layout.{name}, parent, false);",
                      "    if (attachToParent) parent.addView(root);",
                      "    return bind(root);", "  }", ""]
        lines.append(f"  @NonNull public static {cls} bind(@NonNull View rootView) {{")
        args = [f"({root_type}) rootView"]
        for t, i, kind, layout in fields:
            v = camel(i)
            if kind == "root":
                lines.append(f"    {t} {v} = ({t}) rootView;")
            elif kind == "include":
                lines.append(f"    View {v}View = ViewBindings.findChildViewById(rootView, R.id.{i});")
                lines.append(f"    if ({v}View == null) throw missing(rootView, R.id.{i});")
                lines.append(f"    {t} {v} = {t}.bind({v}View);")
            else:
                lines.append(f"    {t} {v} = ViewBindings.findChildViewById(rootView, R.id.{i});")
                lines.append(f"    if ({v} == null) throw missing(rootView, R.id.{i});")
            args.append(v)
        lines.append(f"    return new {cls}({', '.join(args)});")
        lines += ["  }", "",
                  "  private static NullPointerException missing(View rootView, int id) {",
                  "    return new NullPointerException(\"Missing required view with ID: \" + rootView.getResources().getResourceName(id));",
                  "  }", "}", ""]
        open(os.path.join(dst, cls + ".java"), "w").write("\n".join(lines))


if __name__ == "__main__":
    main()
