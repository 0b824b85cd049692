#!/usr/bin/env python3
"""Lists the views that the code makes tappable and that show nothing, and the fields without a hint.

For each class (screens, dialogs, and list adapters with their view holders): the layouts it inflates (and
those they include), the ids it binds a click to (ButterKnife @OnClick and its view binders,
setOnClickListener on a view looked up or bound by id, android:onClick in the layouts), and the ids whose text
or image it sets (its own code and its base classes'). Listed: a tapped text view without a word (a background
alone is no word), a tapped image view without an image, a tapped plain View without a word or background, a
tapped layout that holds nothing and has no background, a tapped view 0dp high without a weight, and an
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
WORDS = r'\.(setText|setHint|setCompoundDrawablesWithIntrinsicBounds)\('
SETS = r'\.(setText|setHint|setImageResource|setImageBitmap|setImageDrawable|setImageURI|setBackgroundResource|' \
       r'setBackground|setBackgroundDrawable|setBackgroundColor|setCompoundDrawablesWithIntrinsicBounds)\('
GROUPS = ('Layout', 'Group', 'CardView')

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
    """The tapped ids, the ids whose word the code sets and those whose word or image it sets, in this source."""
    names = {}
    for m in re.finditer(r'@Bind\(\s*(?:[\w.]*R)\.id\.(\w+)\s*\)\s*(?:public\s+|protected\s+|private\s+)?[\w.<>]+\s+(\w+)', text):
        names[m.group(2)] = m.group(1)
    for m in re.finditer(r'(\w+)\s*=\s*(?:\([\w.<>]+\)\s*)?(?:\w+\.)?(?:findViewById|getViewById)\(\s*(?:[\w.]*R)\.id\.(\w+)\s*\)', text):
        names[m.group(1)] = m.group(2)
    for m in re.finditer(r'target\.(\w+)\s*=\s*finder\.castView\(\s*view,\s*(?:[\w.]*R)\.id\.(\w+)', text):
        names[m.group(1)] = m.group(2)
    tapped, worded, filled = set(), set(), set()
    for m in re.finditer(r'@OnClick\(([^)]*)\)', text):
        tapped.update(ids_of(m.group(1)))
    for m in re.finditer(r'findRequiredView\(\s*source,\s*(?:[\w.]*R)\.id\.(\w+),\s*"[^"]*method', text):
        tapped.add(m.group(1))
    for m in re.finditer(r'findViewById\(\s*(?:[\w.]*R)\.id\.(\w+)\s*\)\)?\s*\.setOnClickListener', text):
        tapped.add(m.group(1))
    for m in re.finditer(r'findViewById\(\s*(?:[\w.]*R)\.id\.(\w+)\s*\)\)?\s*' + SETS, text):
        filled.add(m.group(1))
        if re.search(WORDS, m.group(0)):
            worded.add(m.group(1))
    for var, view_id in names.items():
        # a view holder's field counts as well as the screen's own (holder.name)
        var = r'(?<![\w])(?:\w+\.)?' + re.escape(var)
        if re.search(var + r'\s*\.setOnClickListener\(', text):
            tapped.add(view_id)
        if re.search(var + r'\s*' + WORDS, text):
            worded.add(view_id)
        if re.search(var + r'\s*' + SETS, text) or \
                re.search(r'\.(?:a|into|displayImage)\s*\([^;]*?' + var + r'\b', text):
            filled.add(view_id)
    return tapped, worded, filled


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


def shows(element, view_id, kind, worded, filled):
    """Whether a tapped view shows a word or an image, or holds a view that may."""
    has = lambda *names: any(element.get(A + n) for n in names)
    if kind.endswith(IMAGE_KINDS):
        return has('src', 'background') or view_id in filled
    if kind.endswith(TEXT_KINDS) or kind == 'ToggleButton':
        return has('text', 'textOn', 'drawableLeft', 'drawableTop', 'drawableRight', 'drawableBottom') or \
            view_id in worded
    if kind == 'View' or (kind.endswith(GROUPS) and len(element) == 0):
        return has('background') or view_id in filled
    return True


problems = []
analysed = {}
for name in sorted(classes):
    own = '\n'.join(classes[name])
    used = set(re.findall(r'R\.layout\.(\w+)', own))
    if not used:
        continue
    tapped, worded, filled = set(), set(), set()
    for ancestor in lineage(name):
        if ancestor not in analysed:
            text = '\n'.join(classes[ancestor])
            # the view holders that an adapter names look its row's views up for it
            for holder in set(re.findall(r'\b(\w+Holder)\b', text)) - {ancestor}:
                text += '\n' + '\n'.join(classes.get(holder, []))
            analysed[ancestor] = analyse(text)
        tapped |= analysed[ancestor][0]
        worded |= analysed[ancestor][1]
        filled |= analysed[ancestor][2]
    for layout in sorted(used):
        for path, element in views(layout):
            view_id = (element.get(A + 'id') or '').split('/')[-1]
            kind = element.tag.split('.')[-1]
            where = '%s %s' % (name, os.path.relpath(path, ROOT))
            tapped_here = bool(element.get(A + 'onClick')) or view_id in tapped
            if kind == 'EditText':
                if view_id not in filled and not element.get(A + 'hint') and not element.get(A + 'text'):
                    problems.append('%s: EditText %s has no hint' % (where, view_id))
            elif tapped_here:
                if element.get(A + 'layout_height') == '0dp' and not element.get(A + 'layout_weight'):
                    problems.append('%s: %s %s is 0dp high' % (where, kind, view_id or '(no id)'))
                elif not shows(element, view_id, kind, worded, filled):
                    problems.append('%s: %s %s shows nothing' % (where, kind, view_id or '(no id)'))

for line in sorted(set(problems)):
    print(line)
sys.exit(1 if problems else 0)
