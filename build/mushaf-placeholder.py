#!/usr/bin/env python3
"""Writes the mushaf page-image pack the Play Asset Delivery stand-in delivers (stubs/.../assetpacks/AssetPackManager
lays out assets/assetpacks/<pack>.zip at fetch). The page images are missing art, so each page is a placeholder: one
solid page-shaped rectangle, a light shade on odd pages and a darker one on even pages, so the two are told apart.

Writes src/main/assets/assetpacks/asset_quran_madina_1024.zip: images/page001_madina_1024.png .. page604_madina_1024.png
(the pack and file names QuranReadingViewModel asks for on screens up to 1024 px wide).

Usage: python3 build/mushaf-placeholder.py   (from the repository root; no network)
"""
import os, struct, zipfile, zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
WIDTH, PAGES = '1024', 604
SIZE = (128, 207)                                   # the Madina page's proportions, scaled down
SHADES = {1: (0xF4, 0xEC, 0xD8), 0: (0xD9, 0xC8, 0xA3)}  # odd pages, even pages


def png(w, h, rgb):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    rows = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


def main():
    out = os.path.join(ROOT, 'src', 'main', 'assets', 'assetpacks', 'asset_quran_madina_%s.zip' % WIDTH)
    os.makedirs(os.path.dirname(out), exist_ok=True)
    images = {parity: png(SIZE[0], SIZE[1], rgb) for parity, rgb in SHADES.items()}
    with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as z:
        for page in range(1, PAGES + 1):
            info = zipfile.ZipInfo('images/page%03d_madina_%s.png' % (page, WIDTH), (2024, 1, 1, 0, 0, 0))
            info.compress_type = zipfile.ZIP_DEFLATED
            z.writestr(info, images[page % 2])
    print(out, os.path.getsize(out))


if __name__ == '__main__':
    main()
