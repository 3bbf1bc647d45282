#!/usr/bin/env python3
"""Stand-in for the NETS payment terminal that the kiosk drives over its ECR TCP link
(utils/EcrSocketManager.java). Python 3 standard library only.

Usage: python3 stubs/nets_terminal.py <port>    (listens on 127.0.0.1 only)

Framing (the app's own): one command per connection, one line of UTF-8 text "KEY=VALUE|KEY=VALUE"
ended by a newline; the answer is one line in the same form, then the connection closes.

Rules:
- PURCHASE, QR_PURCHASE, CC_SALE: AMT (cents) a positive whole number -> ResponseCode=00, the sale
  joins the open batch under its REF; anything else -> ResponseCode=13 (invalid amount).
- VOID: REF of an approved, not yet voided sale in the open batch -> 00 and the sale leaves the
  batch; otherwise 12 (no such transaction).
- LOGON -> 00 and the terminal counts as logged on. STATUS -> 00 with LoggedOn, BatchCount and
  BatchTotal. SETTLE -> 00 with the batch's Count and Total, then the batch is emptied.
- An unknown CMD -> 12; a line without CMD -> 30 (format error). Every answer holds ResponseCode
  and Error (empty when approved).
"""
import socketserver
import sys
import threading

lock = threading.Lock()
state = {"logged_on": False, "batch": {}, "approval": 0}


def parse(line):
    fields = {}
    for part in line.split("|"):
        if "=" in part:
            key, value = part.split("=", 1)
            fields[key.strip().upper()] = value.strip()
    return fields


def answer(fields):
    cmd = fields.get("CMD", "").upper()
    with lock:
        if cmd in ("PURCHASE", "QR_PURCHASE", "CC_SALE"):
            amt = fields.get("AMT", "")
            if not amt.isdigit() or int(amt) <= 0:
                return {"ResponseCode": "13", "Error": "Declined: invalid amount " + amt, "CMD": cmd}
            state["approval"] += 1
            ref = fields.get("REF", "")
            state["batch"][ref] = int(amt)
            return {"ResponseCode": "00", "Error": "", "CMD": cmd, "AMT": amt, "REF": ref,
                    "ApprovalCode": "%06d" % state["approval"]}
        if cmd == "VOID":
            ref = fields.get("REF", "")
            if ref not in state["batch"]:
                return {"ResponseCode": "12", "Error": "No such transaction " + ref, "CMD": cmd}
            amt = state["batch"].pop(ref)
            return {"ResponseCode": "00", "Error": "", "CMD": cmd, "REF": ref, "AMT": str(amt)}
        if cmd == "LOGON":
            state["logged_on"] = True
            return {"ResponseCode": "00", "Error": "", "CMD": cmd}
        if cmd == "STATUS":
            return {"ResponseCode": "00", "Error": "", "CMD": cmd,
                    "LoggedOn": "Y" if state["logged_on"] else "N",
                    "BatchCount": str(len(state["batch"])),
                    "BatchTotal": str(sum(state["batch"].values()))}
        if cmd == "SETTLE":
            count, total = len(state["batch"]), sum(state["batch"].values())
            state["batch"].clear()
            return {"ResponseCode": "00", "Error": "", "CMD": cmd, "Count": str(count), "Total": str(total)}
        if cmd:
            return {"ResponseCode": "12", "Error": "Unknown command " + cmd, "CMD": cmd}
        return {"ResponseCode": "30", "Error": "Format error"}


class Handler(socketserver.StreamRequestHandler):
    def handle(self):
        self.request.settimeout(30)
        try:
            raw = self.rfile.readline()
        except OSError:
            return
        line = raw.decode("utf-8", "replace").strip()
        reply = answer(parse(line))
        text = "|".join("%s=%s" % (k, str(v).replace("|", "/").replace("\n", " ")) for k, v in reply.items())
        self.wfile.write((text + "\n").encode("utf-8"))
        sys.stdout.write("%s -> %s\n" % (line, text))
        sys.stdout.flush()


class Server(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


if __name__ == "__main__":
    port = int(sys.argv[1])
    with Server(("127.0.0.1", port), Handler) as server:
        sys.stdout.write("nets terminal stand-in on 127.0.0.1:%d\n" % port)
        sys.stdout.flush()
        server.serve_forever()
