#!/usr/bin/env python3
"""Writes the placeholder PNGs of src/main/res/drawable: one solid shape each, in a colour of
its own so the icons can be told apart, and a word on the buttons that have no other label.
Plain zlib, no drawing library. Run from anywhere:
    python3 tools/placeholders.py
"""
import os
import struct
import zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'res', 'drawable')

# name: (colour, shape, width, height); shape "circle" = disc on transparent, "rect" = full fill
ICONS = {
    # action bar
    'ic_title_home_default': ('#FF9800', 'circle', 32, 32),
    'ic_history': ('#9C27B0', 'circle', 32, 32),
    'bookmark': ('#FFC107', 'circle', 32, 32),
    'catalog_list': ('#009688', 'circle', 32, 32),
    'action_search': ('#03A9F4', 'circle', 32, 32),
    'delete_all': ('#F44336', 'circle', 32, 32),
    'share': ('#4CAF50', 'circle', 32, 32),
    'ic_menu_moreoverflow_normal_holo_dark': ('#BDBDBD', 'circle', 32, 32),
    # app, dialogs, notifications
    'ic_launcher': ('#E91E63', 'circle', 48, 48),
    'ic_launcher1': ('#607D8B', 'rect', 48, 48),
    'no_poster': ('#455A64', 'rect', 48, 48),
    'new_movie': ('#3BAE3B', 'circle', 32, 32),
    'actor': ('#795548', 'circle', 32, 32),
    'person': ('#A1887F', 'circle', 32, 32),
    'eye': ('#00BCD4', 'circle', 32, 32),
    'flash_video': ('#FF5722', 'circle', 32, 32),
    'flv_play': ('#FF8A65', 'circle', 32, 32),
    # movie screen buttons
    'kinopoisk': ('#FF6600', 'rect', 32, 32),
    'imdb': ('#F5C518', 'rect', 32, 32),
    'ascending': ('#8BC34A', 'rect', 32, 32),
    'descending': ('#CDDC39', 'rect', 32, 32),
    'torrent': ('#3F51B5', 'circle', 32, 32),
    'remove_bookmark': ('#B71C1C', 'circle', 32, 32),
    # country flags
    'us_flag_small': ('#3C3B6E', 'rect', 24, 16),
    'us_ger_small': ('#DD0000', 'rect', 24, 16),
    'japan': ('#FFFFFF', 'rect', 24, 16),
    'russia': ('#0039A6', 'rect', 24, 16),
    'turkey': ('#E30A17', 'rect', 24, 16),
    'spain': ('#FFC400', 'rect', 24, 16),
    'italia': ('#009246', 'rect', 24, 16),
}

# video host icons: a colour each from this palette, in list order
HOSTS = ['video_net', 'intv_ru', 'kinostok_tv', 'openfile_ru', 'vkontakte_ru', 'rutube_ru',
         'vimple_ru', 'myvi_ru', 'online_ua', 'video_mail_ru', 'youtube', 'smotri_com', 'kiwi_kz',
         'movshare_net', 'online', 'ivi_ru', 'nowvideo_eu', 'videomore_ru', 'jampo_com_ua',
         'vidfrom_net', 'video_yandex_ru']
PALETTE = ['#E57373', '#F06292', '#BA68C8', '#9575CD', '#7986CB', '#64B5F6', '#4FC3F7',
           '#4DD0E1', '#4DB6AC', '#81C784', '#FF0000', '#AED581', '#DCE775', '#FFF176',
           '#FFD54F', '#FFB74D', '#FF8A65', '#A1887F', '#E0E0E0', '#90A4AE', '#FFCC00']
for host, colour in zip(HOSTS, PALETTE):
    ICONS[host] = (colour, 'circle', 32, 32)

# words on the buttons that show only their icon (action bar actions, movie screen buttons)
WORDS = {'ic_title_home_default': 'HOME', 'ic_history': 'HIST', 'bookmark': 'FAV', 'catalog_list': 'CAT',
         'action_search': 'FIND', 'delete_all': 'DEL', 'share': 'SHARE', 'ic_menu_moreoverflow_normal_holo_dark': 'MORE',
         'torrent': 'TOR', 'actor': 'CAST', 'imdb': 'IMDB', 'kinopoisk': 'KP', 'ascending': 'ASC',
         'descending': 'DESC', 'remove_bookmark': 'UNFAV'}
# 3x5 pixel letters, rows top to bottom
FONT = {'A': '010101111101101', 'B': '110101110101110', 'C': '011100100100011', 'D': '110101101101110',
        'E': '111100110100111', 'F': '111100110100100', 'H': '101101111101101', 'I': '111010010010111',
        'K': '101101110101101', 'L': '100100100100111', 'M': '101111111101101', 'N': '111101101101101',
        'O': '010101101101010', 'P': '110101110100100', 'R': '110101110101101', 'S': '011100010001110',
        'T': '111010010010010', 'U': '101101101101111', 'V': '101101101101010'}


def text_pixels(word, width, height):
    """The pixels of the word, centred, twice the size where it fits."""
    if not word:
        return set()
    scale = 2 if len(word) * 8 <= width else 1
    left = (width - (len(word) * 4 - 1) * scale) // 2
    top = (height - 5 * scale) // 2
    return {(left + (i * 4 + c) * scale + dx, top + r * scale + dy)
            for i, ch in enumerate(word) for r in range(5) for c in range(3) if FONT[ch][r * 3 + c] == '1'
            for dx in range(scale) for dy in range(scale)}


def png(width, height, rgba_rows):
    def chunk(kind, data):
        body = kind + data
        return struct.pack('>I', len(data)) + body + struct.pack('>I', zlib.crc32(body) & 0xffffffff)
    raw = b''.join(b'\x00' + row for row in rgba_rows)
    return (b'\x89PNG\r\n\x1a\n'
            + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9))
            + chunk(b'IEND', b''))


def draw(colour, shape, width, height, word=None):
    r, g, b = (int(colour[i:i + 2], 16) for i in (1, 3, 5))
    solid = bytes((r, g, b, 255))
    clear = bytes((0, 0, 0, 0))
    ink = bytes((0, 0, 0, 255)) if r * 299 + g * 587 + b * 114 > 150000 else bytes((255, 255, 255, 255))
    text = text_pixels(word, width, height)
    rows = []
    cx, cy, radius = (width - 1) / 2.0, (height - 1) / 2.0, min(width, height) / 2.0 - 1
    for y in range(height):
        row = b''
        for x in range(width):
            inside = shape == 'rect' or (x - cx) ** 2 + (y - cy) ** 2 <= radius ** 2
            row += ink if (x, y) in text else solid if inside else clear
        rows.append(row)
    return png(width, height, rows)


def main():
    os.makedirs(OUT, exist_ok=True)
    for name, (colour, shape, width, height) in sorted(ICONS.items()):
        with open(os.path.join(OUT, name + '.png'), 'wb') as f:
            f.write(draw(colour, shape, width, height, WORDS.get(name)))
    print('%d PNGs in %s' % (len(ICONS), os.path.normpath(OUT)))


if __name__ == '__main__':
    main()
