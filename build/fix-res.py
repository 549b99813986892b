"""Makes AAR values files readable to aapt 1 (Debian's), which reads no <id> tags, no format on an
android: attr inside a declare-styleable, and no android:lStar (API 31, androidx.core 1.7+: its
styleable field stays, under a local attr), nor a layout's @id/ that is defined further down."""
import re, sys

for path in sys.argv[1:]:
    s = open(path, encoding="utf-8").read()
    t = re.sub(r'<id name=("[^"]*")\s*/>', r'<item type="id" name=\1/>', s)
    t = t.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"/>', r'<attr name="\1"/>', t)
    t = t.replace('="@id/', '="@+id/')
    if t != s:
        open(path, "w", encoding="utf-8").write(t)
