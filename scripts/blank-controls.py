#!/usr/bin/env python3
"""Lists the views that the code makes tappable and that show nothing, and the fields without a hint.

For each class: the layouts it inflates (and those they include), the ids it binds a click to (ButterKnife
@OnClick and its view binders, setOnClickListener on a view looked up or bound by id, android:onClick in the
layouts), and the ids whose text or image it sets (its own code and its base classes'). A tapped text view
without android:text, or a tapped image view without android:src or a background, is listed; so is an
EditText that the code doesn't fill and that has no android:hint. Prints nothing when every control shows.
"""
import glob
import os
import re
import sys
import xml.etree.ElementTree as ET

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
A = '{http://schemas.android.com/apk/res/android}'
TEXT_KINDS = ('Button', 'TextView', 'CheckBox', 'RadioButton')
IMAGE_KINDS = ('ImageView', 'ImageButton')
SETS = r'\.(setText|setHint|setImageResource|setImageBitmap|setImageDrawable|setImageURI|setBackgroundResource|' \
       r'setBackground|setBackgroundDrawable|setCompoundDrawablesWithIntrinsicBounds)\('

sources = {}
for path in glob.glob(os.path.join(ROOT, 'src/main/java/**/*.java'), recursive=True):
    with open(path, encoding='utf-8') as f:
        sources[path] = f.read()

classes = {}
for path, text in sources.items():
    name = os.path.basename(path)[:-5].split('$$')[0].split('$')[0]
    classes.setdefault(name, []).append(text)


def parent_of(name):
    for text in classes.get(name, []):
        m = re.search(r'class\s+' + re.escape(name) + r'\b[^{]*?\bextends\s+([\w.]+)', text)
        if m:
            return m.group(1).split('.')[-1]
    return None


def lineage(name):
    chain = []
    while name in classes and name not in chain:
        chain.append(name)
        name = parent_of(name)
    return chain


def ids_of(text):
    return re.findall(r'R\.id\.(\w+)', text)


def analyse(text):
    """The tapped ids and the ids whose text or image the code sets, in this source."""
    names = {}
    for m in re.finditer(r'@Bind\(\s*(?:[\w.]*R)\.id\.(\w+)\s*\)\s*(?:public\s+|protected\s+|private\s+)?[\w.<>]+\s+(\w+)', text):
        names[m.group(2)] = m.group(1)
    for m in re.finditer(r'(\w+)\s*=\s*(?:\([\w.<>]+\)\s*)?(?:\w+\.)?findViewById\(\s*(?:[\w.]*R)\.id\.(\w+)\s*\)', text):
        names[m.group(1)] = m.group(2)
    for m in re.finditer(r'target\.(\w+)\s*=\s*finder\.castView\(\s*view,\s*(?:[\w.]*R)\.id\.(\w+)', text):
        names[m.group(1)] = m.group(2)
    tapped, filled = set(), set()
    for m in re.finditer(r'@OnClick\(([^)]*)\)', text):
        tapped.update(ids_of(m.group(1)))
    for m in re.finditer(r'findRequiredView\(\s*source,\s*(?:[\w.]*R)\.id\.(\w+),\s*"[^"]*method', text):
        tapped.add(m.group(1))
    for m in re.finditer(r'findViewById\(\s*(?:[\w.]*R)\.id\.(\w+)\s*\)\)?\s*\.setOnClickListener', text):
        tapped.add(m.group(1))
    for m in re.finditer(r'findViewById\(\s*(?:[\w.]*R)\.id\.(\w+)\s*\)\)?\s*' + SETS, text):
        filled.add(m.group(1))
    for var, view_id in names.items():
        if re.search(r'(?<![\w.])(?:this\.)?' + re.escape(var) + r'\s*\.setOnClickListener\(', text):
            tapped.add(view_id)
        if re.search(r'(?<![\w.])(?:this\.)?' + re.escape(var) + r'\s*' + SETS, text) or \
                re.search(r'\.(?:a|into|displayImage)\s*\([^;]*?(?<![\w.])' + re.escape(var) + r'\b', text):
            filled.add(view_id)
    return tapped, filled


layouts = {}
for path in glob.glob(os.path.join(ROOT, 'src/main/res/layout*/*.xml')):
    layouts.setdefault(os.path.basename(path)[:-4], []).append(path)


def views(layout, seen=None):
    seen = seen or set()
    if layout in seen:
        return
    seen.add(layout)
    for path in layouts.get(layout, []):
        for element in ET.parse(path).iter():
            if element.tag == 'include':
                included = (element.get('layout') or '').replace('@layout/', '')
                yield from views(included, seen)
            else:
                yield path, element


problems = []
analysed = {}
for name in sorted(classes):
    own = '\n'.join(classes[name])
    used = set(re.findall(r'R\.layout\.(\w+)', own))
    if not used:
        continue
    tapped, filled = set(), set()
    for ancestor in lineage(name):
        if ancestor not in analysed:
            analysed[ancestor] = analyse('\n'.join(classes[ancestor]))
        tapped |= analysed[ancestor][0]
        filled |= analysed[ancestor][1]
    for layout in sorted(used):
        for path, element in views(layout):
            view_id = (element.get(A + 'id') or '').split('/')[-1]
            kind = element.tag.split('.')[-1]
            where = '%s %s' % (name, os.path.relpath(path, ROOT))
            if element.get(A + 'onClick'):
                tapped_here = True
            else:
                tapped_here = view_id in tapped
            if kind == 'EditText':
                if view_id not in filled and not element.get(A + 'hint') and not element.get(A + 'text'):
                    problems.append('%s: EditText %s has no hint' % (where, view_id))
            elif tapped_here and view_id not in filled:
                if kind.endswith(TEXT_KINDS) and not (element.get(A + "text") or element.get(A + "textOn")):
                    problems.append('%s: %s %s shows no word' % (where, kind, view_id or '(no id)'))
                elif kind.endswith(IMAGE_KINDS) and not (element.get(A + 'src') or element.get(A + 'background')):
                    problems.append('%s: %s %s shows no image' % (where, kind, view_id))

for line in sorted(set(problems)):
    print(line)
sys.exit(1 if problems else 0)
