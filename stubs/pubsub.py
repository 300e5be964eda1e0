#!/usr/bin/env python3
"""Stand-in for Google Cloud Pub/Sub, which can't be had here: serves on localhost the REST calls
that Beam's PubsubIO JSON client makes (topics: create, get, publish; subscriptions: create, get,
pull, acknowledge, modifyAckDeadline). A message published to a topic goes to each of its
subscriptions and is delivered again once its ack deadline passes unacknowledged.
Usage: python3 stubs/pubsub.py [PORT]   (default 8085)"""
import datetime, gzip, json, re, sys, threading, time, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

topics = {}         # topic path -> list of subscription paths
subscriptions = {}  # subscription path -> {"topic", "ackDeadlineSeconds", "pending": {ackId: [message, visibleAt]}}
lock = threading.Lock()


class Handler(BaseHTTPRequestHandler):

    def reply(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def read_body(self):
        # The Google API client sends its JSON gzipped, usually in chunks.
        if self.headers.get("Transfer-Encoding") == "chunked":
            data = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0], 16)
                data += self.rfile.read(size)
                self.rfile.readline()
                if size == 0:
                    break
        else:
            data = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        return gzip.decompress(data) if self.headers.get("Content-Encoding") == "gzip" else data

    def route(self, method):
        m = re.fullmatch(r"/v1/(projects/[^/]+/(topics|subscriptions)/[^/:?]+)(?::(\w+))?(?:\?.*)?", self.path)
        if not m:
            return self.reply(404, {"error": {"code": 404, "message": "unknown path " + self.path}})
        body = json.loads(self.read_body() or b"{}")
        path, kind, verb = m.groups()
        with lock:
            found = path in (topics if kind == "topics" else subscriptions)
            if method == "PUT" and kind == "topics":
                topics.setdefault(path, [])
                return self.reply(200, {"name": path})
            if method == "PUT":
                if body.get("topic") not in topics:
                    return self.reply(404, {"error": {"code": 404, "message": "no topic"}})
                subscriptions.setdefault(path, {"topic": body["topic"], "pending": {},
                                                "ackDeadlineSeconds": body.get("ackDeadlineSeconds", 10)})
                topics[body["topic"]].append(path)
            if not found and method != "PUT":
                return self.reply(404, {"error": {"code": 404, "message": "not found: " + path}})
            if verb == "publish":
                ids = []
                for message in body.get("messages", []):
                    message = dict(message, messageId=uuid.uuid4().hex,
                                   publishTime=datetime.datetime.now(datetime.timezone.utc).isoformat(timespec="milliseconds").replace("+00:00", "Z"))
                    ids.append(message["messageId"])
                    for sub in topics[path]:
                        subscriptions[sub]["pending"][uuid.uuid4().hex] = [message, 0]
                return self.reply(200, {"messageIds": ids})
            if kind == "topics":
                return self.reply(200, {"name": path})
            sub = subscriptions[path]
            now = time.time()
            if verb == "pull":
                received = []
                for ack_id, entry in sub["pending"].items():
                    if entry[1] <= now and len(received) < body.get("maxMessages", 100):
                        entry[1] = now + sub["ackDeadlineSeconds"]
                        received.append({"ackId": ack_id, "message": entry[0]})
                if received:
                    return self.reply(200, {"receivedMessages": received})
        if verb == "pull":
            # Nothing to deliver: wait a little before answering empty, so an idle reader doesn't spin.
            time.sleep(0.2)
            return self.reply(200, {})
        with lock:
            if verb == "acknowledge":
                for ack_id in body.get("ackIds", []):
                    sub["pending"].pop(ack_id, None)
                return self.reply(200, {})
            if verb == "modifyAckDeadline":
                for ack_id in body.get("ackIds", []):
                    if ack_id in sub["pending"]:
                        sub["pending"][ack_id][1] = now + body.get("ackDeadlineSeconds", 0)
                return self.reply(200, {})
            return self.reply(200, {"name": path, "topic": sub["topic"], "ackDeadlineSeconds": sub["ackDeadlineSeconds"]})

    def do_GET(self):
        self.route("GET")

    def do_PUT(self):
        self.route("PUT")

    def do_POST(self):
        self.route("POST")

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8085
    print("Pub/Sub stand-in on http://localhost:%d" % port, flush=True)
    ThreadingHTTPServer(("localhost", port), Handler).serve_forever()
