#!/usr/bin/env python3
"""Lists the first-commit sources that don't compile yet (a fixed point: a file that needs an excluded one
is excluded too), writes them into pom.xml's compiler <excludes> and, with the first missing thing each one
needs, into the README's list. Run after `mvn generate-sources`."""
import os
import re
import subprocess
import sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
cp = subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.outputFile=target/cp.txt"],
                    check=True, capture_output=True)
classpath = ":".join(p for p in open("target/cp.txt").read().split(":") if not p.endswith(".aar")) + ":target/classes"
main = sorted(os.path.join(d, f) for d, _, fs in os.walk("src/main/java") for f in fs if f.endswith(".java"))
extra = sorted(os.path.join(d, f) for r in ("stubs", "target/generated-sources/r")
               for d, _, fs in os.walk(r) for f in fs if f.endswith(".java"))
out = "target/excluded-scan"
excluded = set()
reasons = {}
RES_TYPES = {"id", "layout", "string", "drawable", "color", "dimen", "style", "mipmap", "anim", "raw", "styleable",
             "array", "attr", "xml", "menu"}
while True:
    files = [f for f in main if f not in excluded] + extra
    with open("target/scan-files.txt", "w") as fh:
        fh.write("\n".join(files))
    os.makedirs(out, exist_ok=True)
    r = subprocess.run(["javac", "-proc:none", "-nowarn", "-Xmaxerrs", "100000", "-source", "8", "-target", "8",
                        "-encoding", "UTF-8", "-cp", classpath, "-d", out, "@target/scan-files.txt"],
                       capture_output=True, text=True)
    bad = {m for m in re.findall(r"^(\S+\.java):\d+: error:", r.stderr, re.M)}
    for block in re.split(r"\n(?=\S+\.java:\d+: error:)", r.stderr):
        m = re.match(r"(\S+\.java):\d+: error: (.*)", block)
        if m and m.group(1) not in reasons:
            sym = re.search(r"symbol:\s+(?:class|variable|method) (\S+)\n\s+location: (?:class|package) (\S+)", block)
            if sym and sym.group(2).split(".")[-1] in RES_TYPES:
                reasons[m.group(1)] = "needs the resource R." + sym.group(2).split(".")[-1] + "." + sym.group(1)
            elif sym:
                reasons[m.group(1)] = "needs `" + sym.group(1).split("(")[0] + "` (used in " + sym.group(2) + ")"
            else:
                reasons[m.group(1)] = m.group(2).strip()[:100]
    if not bad:
        break
    outside = [b for b in bad if not b.startswith("src/main/java/")]
    if outside:
        sys.exit("errors outside the first commit's sources:\n" + r.stderr[:5000])
    excluded |= bad
    print(f"{len(excluded)} excluded", file=sys.stderr)
# Maven reads "$" in a POM as the start of an expression, so each "$" of a name is matched by "?".
lines = "".join(f"                        <exclude>{f[len('src/main/java/'):].replace('$', '?')}</exclude>\n"
                for f in sorted(excluded))
pom = open("pom.xml").read()
pom = re.sub(r"(<!--EXCLUDES-->\n)(.*?)(\s*</excludes>)", lambda m: m.group(1) + lines.rstrip("\n") + m.group(3),
             pom, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"{len(excluded)} of {len(main)} first-commit files excluded")
readme = open("README.md").read()
rows = "".join(f"- `{f[len('src/main/java/'):]}`: {reasons[f]}\n" for f in sorted(excluded))
readme = re.sub(r"(<!--EXCLUDED-->\n).*?(<!--/EXCLUDED-->)", lambda m: m.group(1) + rows + m.group(2), readme, flags=re.S)
open("README.md", "w").write(readme)
