#!/usr/bin/env python3
"""Stand-in for the app's config server and the Google services it uses (sign-in without a page,
token exchange, YouTube upload), on 127.0.0.1: python3 stubs/server.py PORT"""
import gzip, json, os, secrets, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlencode, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'config.json')) as f:
    CONFIG = json.load(f)
codes, tokens, videos = set(), set(), {}


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body, location=None):
        data = json.dumps(body).encode()
        self.send_response(status)
        if location:
            self.send_header('Location', location)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def body(self):
        if self.headers.get('Transfer-Encoding') == 'chunked':
            data, size = b'', None
            while size != 0:
                size = int(self.rfile.readline().split(b';')[0], 16)
                data += self.rfile.read(size)
                self.rfile.readline()
        else:
            data = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        return gzip.decompress(data) if self.headers.get('Content-Encoding') == 'gzip' else data

    def do_GET(self):
        url = urlsplit(self.path)
        query = parse_qs(url.query)
        if url.path == '/Appios/admodios_new' and query.get('package', [''])[0] in CONFIG:
            return self.reply(200, CONFIG[query['package'][0]])
        if url.path == '/o/oauth2/v2/auth' and 'redirect_uri' in query:
            code = secrets.token_urlsafe(16)
            codes.add(code)
            return self.reply(302, {}, query['redirect_uri'][0] + '?' + urlencode({'code': code}))
        self.reply(404, {'error': 'not_found'})

    def do_POST(self):
        path = urlsplit(self.path).path
        body = self.body()
        if path == '/oauth2/v4/token':
            form = parse_qs(body.decode())
            code = form.get('code', [''])[0]
            if form.get('grant_type') != ['authorization_code'] or code not in codes:
                return self.reply(400, {'error': 'invalid_grant'})
            codes.remove(code)
            token = secrets.token_urlsafe(24)
            tokens.add(token)
            return self.reply(200, {'access_token': token, 'token_type': 'Bearer', 'expires_in': 3600})
        if path == '/upload/youtube/v3/videos':
            auth = self.headers.get('Authorization', '')
            if not auth.startswith('Bearer ') or auth[7:] not in tokens:
                return self.reply(401, {'error': 'unauthorized'})
            # multipart/related: the JSON metadata, then the media
            parts = body.split(b'--' + self.headers.get_param('boundary').encode())[1:-1]
            meta, media = (part.split(b'\r\n\r\n', 1)[1][:-2] for part in parts)
            meta = json.loads(meta)
            video_id = secrets.token_urlsafe(8)
            videos[video_id] = media
            return self.reply(200, {'kind': 'youtube#video', 'id': video_id,
                                    'snippet': meta.get('snippet'), 'status': meta.get('status')})
        self.reply(404, {'error': 'not_found'})


ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
