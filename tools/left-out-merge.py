# Developers' helper for tools/left-out.txt (not part of the build): resolves a merge conflict in it three-way
# (a line stays if every side keeps it, or if one side added it since the merge base). Run during the merge.
import subprocess
def ver(n):
    r = subprocess.run(["git","show",f":{n}:tools/left-out.txt"],capture_output=True,text=True)
    return r.stdout.splitlines() if r.returncode==0 else []
base, ours, theirs = ver(1), ver(2), ver(3)
b, o, t = set(base), set(ours), set(theirs)
keep = lambda l: l.startswith("#") or not l.strip() or (l in b and l in o and l in t) or (l not in b and (l in o or l in t))
out = []
seen = set()
for l in ours + [x for x in theirs if x not in o]:
    if keep(l) and (l not in seen or not l.strip()):
        out.append(l); seen.add(l)
open("tools/left-out.txt","w").write("\n".join(out)+"\n")
