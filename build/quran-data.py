#!/usr/bin/env python3
"""Builds the Quran data the app ships and the stand-in server serves, from two npm packages:
quran-json 3.1.2 (Uthmani Arabic text, English transliteration, translations) and quran-meta
6.0.17 (Hafs lists: surahs, juz, hizb quarters, pages, sajdas). Data only; no code of theirs
goes into the app. The packages are installed with npm into target/quran-data (scratch).

Writes:
  src/main/assets/quran/quran_arabic.v4.db   Room ArabicQuranDB (schema, version and identity
                                             hash taken from ArabicQuranDB_Impl.java), book 1
  src/main/assets/quran/meta.min.json        surahs, juzs, pages, sajdas, hizb quarters (QuranExtractor, MadinaSource)
  src/main/assets/quran/translit.en.csv.gzz  gzip of "index|text" lines (QuranExtractor.extractTranscript)
  stubs/server/data/books.json, books/*.json.gz, surahs.json   translation books and surah titles

Usage: python3 build/quran-data.py   (from the repository root; needs node, npm and network to the npm registry)
"""
import gzip, json, os, re, sqlite3, subprocess

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SCRATCH = os.path.join(ROOT, 'target', 'quran-data')
ASSETS = os.path.join(ROOT, 'src', 'main', 'assets', 'quran')
SERVER = os.path.join(ROOT, 'stubs', 'server', 'data')
IMPL = os.path.join(ROOT, 'src/main/java/com/beltero/android/sajde/common/data/db/quran/ArabicQuranDB_Impl.java')
MODIFIED = '2024-06-01T10:00:00Z'
# Translation books served by the stand-in: quran-json language, book id (1 is the Arabic original), file, title, author
BOOKS = [
    ('en', 2, 'en-sahih', 'The Noble Quran (English)', 'Saheeh International'),
    ('ru', 3, 'ru-kuliev', 'Священный Коран (русский)', 'Эльмир Кулиев'),
]
# Surah notes in the books' languages: "Meccan, 7 verses"
NOTES = {'en': '%s, %d verses', 'ru': '%s сура, аятов: %d',
         'meccan': ('Meccan', 'Мекканская'), 'medinan': ('Medinan', 'Мединская')}
# Sajdas where prostration is obligatory (the others are recommended)
OBLIGATORY_SAJDAS = {(32, 15), (41, 38), (53, 62), (96, 19)}


def install():
    os.makedirs(SCRATCH, exist_ok=True)
    if not os.path.isfile(os.path.join(SCRATCH, 'package.json')):
        with open(os.path.join(SCRATCH, 'package.json'), 'w') as f:
            f.write('{"name": "quran-data", "private": true}\n')
    subprocess.run(['npm', 'install', '--no-audit', '--no-fund', 'quran-json@3.1.2', 'quran-meta@6.0.17'],
                   cwd=SCRATCH, check=True)


def meta_lists():
    # Each list as [surah, ayah] pairs (ayah ids of quran-meta are 1-based global ayah numbers)
    script = ("import * as m from 'quran-meta/hafs';"
              "const sa = id => m.findSurahAyahByAyahId(id);"
              "const inner = l => l.slice(1, -1).map(sa);"
              "console.log(JSON.stringify({surahs: m.SurahList.slice(1, 115), juzs: inner(m.JuzList),"
              " pages: inner(m.PageList), quarters: inner(m.HizbQuarterList), sajdas: m.SajdaList.map(sa)}));")
    out = subprocess.run(['node', '--input-type=module', '-e', script], cwd=SCRATCH, check=True,
                         capture_output=True, text=True).stdout
    return json.loads(out)


def read_json(name):
    with open(os.path.join(SCRATCH, 'node_modules', 'quran-json', 'dist', name), encoding='utf-8') as f:
        return json.load(f)


def write_meta(lists, arabic):
    def rows(pairs, **extra):
        return [dict({'_index': str(i + 1), '_sura': str(s), '_aya': str(a)},
                     **{k: v(s, a) for k, v in extra.items()}) for i, (s, a) in enumerate(pairs)]
    suras = []
    for i, (start, ayas, order, rukus, _, meccan) in enumerate(lists['surahs']):
        suras.append({'_index': str(i + 1), '_ayas': str(ayas), '_start': str(start - 1),
                      '_name': arabic[i]['name'], '_type': 'mecca' if meccan else 'medina',
                      '_order': str(order), '_rukus': str(rukus)})
    quran = {
        'suras': {'sura': suras},
        'juzs': {'juz': rows(lists['juzs'])},
        'pages': {'page': rows(lists['pages'])},
        'sajdas': {'cytedor': rows(lists['sajdas'], _type=lambda s, a: 'obligatory' if (s, a) in OBLIGATORY_SAJDAS else 'recommended')},
        'hizbs': {'quarter': rows(lists['quarters'])},
    }
    with open(os.path.join(ASSETS, 'meta.min.json'), 'w', encoding='utf-8') as f:
        json.dump({'quran': quran}, f, ensure_ascii=False, separators=(',', ':'))


def write_arabic_db(arabic):
    impl = open(IMPL, encoding='utf-8').read()
    statements = re.findall(r'_db\.execSQL\("((?:CREATE|INSERT OR REPLACE INTO room_master_table)[^"]*)"\)', impl)
    version = int(re.search(r'new RoomOpenHelper\.Delegate\((\d+)\)', impl).group(1))
    path = os.path.join(ASSETS, 'quran_arabic.v4.db')
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    for sql in statements:
        db.execute(sql)
    db.execute('INSERT INTO quran_books (book_id, title, is_original, language_code, text_direction, status, modified) '
               'VALUES (?, ?, ?, ?, ?, ?, ?)', (1, 'القرآن الكريم', 1, 'ar', 'rtl', 1, 0))
    index = 0
    for surah in arabic:
        for verse in surah['verses']:
            index += 1
            db.execute('INSERT INTO quran_text (`index`, ayat, book_id, surah_id, text, modified) VALUES (?, ?, ?, ?, ?, ?)',
                       (index, verse['id'], 1, surah['id'], verse['text'], 0))
    db.execute('PRAGMA user_version = %d' % version)
    db.commit()
    db.execute('VACUUM')
    db.close()


def gzip_bytes(data):
    return gzip.compress(data, compresslevel=9, mtime=0)


def write_transcription():
    lines, index = [], 0
    for surah in read_json('quran_transliteration.json'):
        for verse in surah['verses']:
            index += 1
            lines.append('%d|%s' % (index, verse['transliteration']))
    with open(os.path.join(ASSETS, 'translit.en.csv.gzz'), 'wb') as f:
        f.write(gzip_bytes(('\n'.join(lines) + '\n').encode('utf-8')))


def write_books():
    books_dir = os.path.join(SERVER, 'books')
    for name in os.listdir(books_dir):
        os.remove(os.path.join(books_dir, name))
    # Book 1, the original Arabic text, comes bundled (quran_arabic.v4.db), so it has no file to download
    books, titles = [{'id': 1, 'title': 'القرآن الكريم', 'authors': 'Uthmani text', 'description': 'The original Arabic text.',
                      'publisher': 'quran-json', 'language_code': 'ar', 'text_direction': 'rtl', 'year': 2024,
                      'isbn': None, 'image': None, 'image_url': None, 'shop_url': None,
                      'status': 'active', 'is_original': True, 'modified': MODIFIED}], {}
    for lang, book_id, file, title, author in BOOKS:
        surahs = read_json('quran_%s.json' % lang)
        texts, index = [], 0
        for surah in surahs:
            titles.setdefault(surah['id'], {})[lang] = {
                'title': surah['transliteration'], 'title_translation': surah['translation'],
                'notes': NOTES[lang] % (NOTES[surah['type']][lang == 'ru'], surah['total_verses'])}
            for verse in surah['verses']:
                index += 1
                texts.append({'index': index, 'ayat': verse['id'], 'surah_id': surah['id'],
                              'text': verse['translation'], 'notes': None})
        with open(os.path.join(books_dir, file + '.json.gz'), 'wb') as f:
            f.write(gzip_bytes(json.dumps(texts, ensure_ascii=False).encode('utf-8')))
        books.append({'id': book_id, 'title': title, 'authors': author,
                      'description': 'Translation of the meanings of the Quran (quran-json 3.1.2).',
                      'publisher': 'quran-json', 'language_code': lang, 'text_direction': 'ltr', 'year': 2024,
                      'isbn': None, 'image': None, 'image_url': None, 'shop_url': None, 'file': file,
                      'status': 'active', 'is_original': False, 'modified': MODIFIED})
    with open(os.path.join(SERVER, 'books.json'), 'w', encoding='utf-8') as f:
        f.write('[\n' + ',\n'.join('  ' + json.dumps(b, ensure_ascii=False) for b in books) + '\n]\n')
    for surah in read_json('quran.json'):
        titles[surah['id']]['ar'] = {'title': surah['name'], 'title_translation': surah['name'],
                                     'notes': '%s، %d آية' % ('مكية' if surah['type'] == 'meccan' else 'مدنية', surah['total_verses'])}
    surahs = [{'id': i, 'name': titles[i]['en']['title'], 'modified': MODIFIED, 'translations': titles[i]}
              for i in sorted(titles)]
    with open(os.path.join(SERVER, 'surahs.json'), 'w', encoding='utf-8') as f:
        f.write('[\n' + ',\n'.join('  ' + json.dumps(s, ensure_ascii=False) for s in surahs) + '\n]\n')


def main():
    install()
    lists = meta_lists()
    arabic = read_json('quran.json')
    assert sum(len(s['verses']) for s in arabic) == 6236 and len(lists['quarters']) == 240
    write_meta(lists, arabic)
    write_arabic_db(arabic)
    write_transcription()
    write_books()


if __name__ == '__main__':
    main()
