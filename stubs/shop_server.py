#!/usr/bin/env python3
"""Stand-in for the shop server the kiosk app talks to (config/ApiConfig: BASE_URL and BASE_URL + "api/").
Python 3 standard library only; seed data in stubs/shop_data.json, files under stubs/shop_www/;
orders and payments are kept in memory.

Usage: python3 stubs/shop_server.py <port>      (listens on 127.0.0.1 only)

- GET /<path> serves stubs/shop_www/<path> (logo, goods image, the placeholder APK).
- /api/<route> answers POST (form or JSON body) and GET; routes match case-insensitively, since the
  app calls both Supermarket/ and supermarket/. Answers are HTTP 200 {code, msg, data}: code 1 is
  success, a business error has another code and a msg. public/v1/app-releases answers
  {code 0, message, data}; public/v1/branding answers code 1 (with msg and message), as
  ShopBrandingHelper takes its logo only on code 1.
- GET /pay/<out_trade_no> is the customer paying on the phone (add ?result=fail to decline).
- GET /api/stub/orders lists the recorded orders (for tests; the app never calls it).

Rules:
- user/login issues token = first 32 hex of sha256("shop-stub|<username>|<password>"), so a token stays
  valid across restarts. The routes the app calls with its own token header (shop/checkoutMethods,
  shop/pay/*, Supermarket/addOrderzh, fwsgetOrderInformation, fwscancelanOrder, supermarket/queryOrder,
  revokeOrder, pushorders) answer a missing or unknown token with code 401 and a msg holding 失效.
- Goods list: filtered by category_ids (any of them) and goods_sn (sn, goods_sn or barcode); data is a
  plain array when strip covers every match, otherwise {data: [page], pagination: {totalpage, ...}}.
  Goods images are absolute URLs (http://127.0.0.1:<port>/uploads/...), as the catalog grid loads them unprefixed.
- Member coupon (supermarket/availableAmount): the member's coupon from the seed, capped by the order
  total (sum of pay_price in order_item).
- shop/pay/init opens a pending gateway payment for a ready gateway method of the shop; its QR holds
  http://127.0.0.1:<port>/pay/<out_trade_no>; it is paid once that URL is opened, and shop/pay/query
  then reports paid with a transaction id; shop/pay/cancel cancels a pending one.
- addOrderzh: cash and NETS orders are accepted as paid; a gateway order needs the paid payment named by
  outTradeNo for the same amount; wechat/alipay need an authCode of that type (WeChat: 18 digits
  starting 10-15; Alipay: 16-24 digits starting 25-30).
  Pay-in-process rule: a payment code ending in an even digit pays at once (msg 下单成功). One ending in
  an odd digit needs the payer to confirm: the answer is "order success pay inprocess" and the payment
  stays in process until /pay/<out_trade_no> is opened, or until its 3rd status query
  (fwsgetOrderInformation / queryOrder), when the payer confirms - except a code ending in 9: that payer
  never confirms, so WeChat's 3rd query reports 支付失败 and Alipay stays WAIT_BUYER_PAY until revoked.
- fwscancelanOrder / revokeOrder cancel the payment (refunding it if it was paid) and its order;
  pushorders marks a paid order completed when its transaction_id matches.
"""
import hashlib
import itertools
import json
import os
import posixpath
import re
import sys
import threading
import time
from decimal import Decimal, InvalidOperation
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
WWW = os.path.join(HERE, "shop_www")
with open(os.path.join(HERE, "shop_data.json"), encoding="utf-8") as f:
    SEED = json.load(f)
# The goods' extras arrays go out under the keys GrouponGoodsModel's *FromApi getters read.
EXTRAS_KEYS = {"tags": "tag_list", "option_groups": "option_group_list", "addons": "addon_list"}
GATEWAY_SKIP = {"cash", "wallet", "member", "netsp", "netsqr", "netscc", "nets", "nets_pos",
                "wechat", "alipay", "wechat_scan", "yeahpay", "yeahpay_pos", "order_later"}
NETS = {"netsp", "netsqr", "netscc", "nets", "nets_pos"}
EXPIRED = {"code": 401, "msg": "登录已失效，请重新登录 (session expired)", "data": None}
LOCK = threading.Lock()
ORDERS, PAYMENTS = {}, {}
SEQ = itertools.count(1)
BASE = ""


def ok(data=None, msg="success", **extra):
    return dict(code=1, msg=msg, data=data, **extra)


def err(msg, code=0):
    return {"code": code, "msg": msg, "data": None}


def money(value):
    try:
        return Decimal(str(value).strip()).quantize(Decimal("0.01"))
    except (InvalidOperation, ValueError):
        return None


def token_of(user):
    return hashlib.sha256(("shop-stub|%s|%s" % (user["username"], user["password"])).encode()).hexdigest()[:32]


def new_no(prefix):
    return "%s%s%04d" % (prefix, time.strftime("%Y%m%d%H%M%S"), next(SEQ))


def find(rows, key, value):
    return next((r for r in rows if str(r.get(key)) == str(value)), None)


def shop_of(p):
    return find(SEED["shops"], "shopuid", p.get("shop_id", ""))


def page_args(p, default_strip):
    try:
        return max(int(p.get("page") or 1), 1), max(int(p.get("strip") or default_strip), 1)
    except ValueError:
        return 1, default_strip


def pay_type_of_code(code):
    if re.fullmatch(r"1[0-5]\d{16}", code):
        return "wechat"
    if re.fullmatch(r"(2[5-9]|30)\d{14,22}", code):
        return "alipay"
    return ""


# ---- login, shop, branding, releases ----

def login(p):
    user = find(SEED["users"], "username", p.get("username", "").strip())
    if not user or user["password"] != p.get("password", ""):
        return err("账号或密码错误 (wrong phone number or password)")
    info = {k: user[k] for k in ("userId", "mobile", "nickname", "logo")}
    info["token"] = token_of(user)
    return ok({"userinfo": info}, "登录成功 (logged in)")


def shop_list(p):
    shops = [{"shopuid": s["shopuid"], "name": s["name"]} for s in SEED["shops"] if p.get("mobile") in s["staff"]]
    if not shops:
        return err("该账号没有门店 (no shop for this account)")
    page, strip = page_args(p, 50)
    return ok(shops[(page - 1) * strip: page * strip])


def operate_details(p):
    shop = shop_of(p)
    if not shop:
        return err("门店不存在 (unknown shop)")
    return ok([{k: shop[k] for k in ("logo", "title", "receipt_hotline")}])


def branding(p):
    # ShopBrandingHelper.fetchPublicBranding takes the logo only when code is 1.
    return {"code": 1, "msg": "success", "message": "success", "data": dict(SEED["brand"])}


def app_releases(p):
    releases = SEED["app_releases"].get(p.get("app", ""))
    if releases is None:
        return {"code": 404, "message": "unknown app", "data": None}
    out = []
    for r in releases:
        row = {k: v for k, v in r.items() if k != "file"}
        row.update(download_url=BASE + "/" + r["file"], **FILES[r["file"]])
        out.append(row)
    return {"code": 0, "message": "ok", "data": {"app_type": p["app"], "releases": out}}


# ---- members, goods, catalog ----

def member_details(p):
    if not shop_of(p):
        return err("门店不存在 (unknown shop)")
    m = find(SEED["members"], "cardnumber", p.get("cardnumber", "").strip())
    if not m:
        return err("会员不存在 (member not found)")
    return ok({"nickname": m["nickname"], "mobile": m["mobile"]})


def goods_row(g):
    row = {"ids": g["id"], "goods_id": g["id"], "ggspid": str(1000 + int(g["id"])), "sn": g.get("barcode") or g.get("goods_sn", ""),
           "goods_sn": g.get("goods_sn") or g.get("barcode", ""), "barcode": g.get("barcode", ""), "image": BASE + "/uploads/goods.png",
           "online_type": "normal", "unit": "", "discount": "100", "discounted_price": "0.00", "is_zengsong": False}
    for k, v in g.items():
        row[EXTRAS_KEYS.get(k, k)] = v
    return row


def groupon_goods(p):
    if not shop_of(p):
        return err("门店不存在 (unknown shop)")
    cats = {c.strip() for c in p.get("category_ids", "").split(",") if c.strip()}
    sn = p.get("goods_sn", "").strip()
    rows = [goods_row(g) for g in SEED["goods"]
            if (not cats or cats & {c.strip() for c in g["category_ids"].split(",")})
            and (not sn or sn in (g.get("barcode"), g.get("goods_sn")))]
    page, strip = page_args(p, 1000)
    if strip >= len(rows) and page == 1:
        return ok(rows, "获取成功")
    total_page = max((len(rows) + strip - 1) // strip, 1)
    return ok({"data": rows[(page - 1) * strip: page * strip],
               "pagination": {"page": page, "strip": strip, "total": len(rows), "totalpage": total_page}}, "获取成功")


def categories(p):
    return ok(SEED["categories"]) if shop_of(p) else err("门店不存在 (unknown shop)")


def remark_labels(p):
    return ok(SEED["remark_labels"]) if shop_of(p) else err("门店不存在 (unknown shop)")


def available_amount(p):
    if not shop_of(p):
        return err("门店不存在 (unknown shop)")
    m = find(SEED["members"], "mobile", p.get("mobile", ""))
    if not m:
        return err("会员不存在 (member not found)")
    try:
        items = json.loads(p.get("order_item") or "[]")
        total = sum((money(i.get("pay_price")) or Decimal(0) for i in items), Decimal(0))
    except (ValueError, AttributeError, TypeError):
        return err("订单商品格式错误 (bad order_item)")
    return ok(float(min(money(m["coupon"]), total)))


# ---- gateway payments ----

def checkout_methods(p):
    shop = shop_of(p)
    if not shop:
        return err("门店不存在 (unknown shop)")
    rows = SEED["checkout_methods"].get(p.get("scene", ""))
    if rows is None:
        return err("未知场景 (unknown scene)")
    base = {"icon": "", "default_currency": shop["currency"], "stripe_in_store": False, "in_store_qr_mode": ""}
    return ok([dict(base, **r) for r in rows])


def gateway_method(pay_type):
    for rows in SEED["checkout_methods"].values():
        for r in rows:
            if r["pay_type"] == pay_type and r["ready"] and pay_type not in GATEWAY_SKIP:
                return r
    return None


def pay_init(p):
    shop = shop_of(p)
    if not shop:
        return err("门店不存在 (unknown shop)")
    method = gateway_method(p.get("pay_type", "").strip().lower())
    if not method:
        return err("支付方式不可用 (payment method not available)")
    amount = money(p.get("amount", ""))
    if amount is None or amount <= 0:
        return err("金额错误 (invalid amount)")
    otn = new_no("GW")
    url = "%s/pay/%s" % (BASE, otn)
    pay = {"kind": "gateway", "status": "pending", "amount": amount, "transaction_id": "", "queries": 0,
           "pay_type": method["pay_type"], "currency": p.get("currency") or method.get("default_currency") or shop["currency"],
           "scene": p.get("scene", "pos"), "order_sn": ""}
    with LOCK:
        PAYMENTS[otn] = pay
    return ok({"out_trade_no": otn, "paid": False, "status": "requires_payment_method",
               "display_mode": method.get("in_store_qr_mode") or "redirect_qr", "qr_code_url": url, "pay_url": url,
               "amount": str(amount), "currency": pay["currency"], "pay_type": pay["pay_type"], "scene": pay["scene"]})


GATEWAY_MESSAGES = {"pending": "awaiting payment", "paid": "payment succeeded", "cancelled": "payment cancelled",
                    "failed": "payment failed"}


def pay_query(p):
    otn = p.get("out_trade_no", "")
    pay = PAYMENTS.get(otn)
    if not pay:
        return err("支付单不存在 (unknown payment)")
    s = pay["status"]
    return ok({"out_trade_no": otn, "paid": s == "paid", "cancelled": s == "cancelled", "failed": s == "failed",
               "status": s, "message": GATEWAY_MESSAGES[s], "transaction_id": pay["transaction_id"]})


def pay_cancel(p):
    otn = p.get("out_trade_no", "")
    with LOCK:
        pay = PAYMENTS.get(otn)
        if not pay:
            return err("支付单不存在 (unknown payment)")
        if pay["status"] == "paid":
            return err("已支付，无法取消 (already paid)")
        pay["status"] = "cancelled"
    return ok({"out_trade_no": otn, "cancelled": True}, "取消成功 (cancelled)")


def settle(pay, paid):
    # Called under LOCK: the payer confirmed (paid) or declined.
    if pay["status"] == "pending":
        pay["status"] = "paid" if paid else "failed"
        if paid:
            pay["transaction_id"] = new_no("TX")
        if pay["order_sn"] in ORDERS:
            ORDERS[pay["order_sn"]]["status"] = pay["status"]


# ---- orders and payment-code pay ----

def add_order(p):
    shop = shop_of(p)
    if not shop:
        return err("门店不存在 (unknown shop)")
    goods = p.get("goodsjson")
    try:
        goods = json.loads(goods) if isinstance(goods, str) else goods
    except ValueError:
        goods = None
    if not goods or not isinstance(goods, list):
        return err("订单商品为空 (order has no goods)")
    pay_type = str(p.get("pay_type") or "").strip().lower()
    fee = money(p.get("pay_fee", ""))
    if fee is None or fee < 0:
        return err("金额错误 (invalid amount)")
    order_sn = new_no("SO")
    order = {"order_sn": order_sn, "shop_id": shop["shopuid"], "pay_type": pay_type, "pay_fee": str(fee),
             "goods": goods, "member_phone": p.get("member_phone"), "status": "paid", "out_trade_no": "", "bean": p}
    done = "下单成功 (order placed)"
    if pay_type in ("wechat", "alipay"):
        code = str(p.get("authCode") or "").strip()
        if not code:
            return err("缺少付款码 (payment code missing)")
        if pay_type_of_code(code) != pay_type:
            return err("付款码无效 (invalid payment code)")
        otn = new_no("WX" if pay_type == "wechat" else "AL")
        pay = {"kind": pay_type, "status": "pending", "amount": fee, "currency": shop["currency"], "transaction_id": "",
               "queries": 0, "order_sn": order_sn, "never_confirms": code.endswith("9")}
        with LOCK:
            PAYMENTS[otn] = pay
            order.update(out_trade_no=otn, status="pending")
            ORDERS[order_sn] = order
            if int(code[-1]) % 2 == 0:
                settle(pay, True)
        msg = done if pay["status"] == "paid" else "order success pay inprocess"
        if pay_type == "wechat":
            inner = {"order_sn": order_sn, "out_trade_no": otn, "transaction_id": pay["transaction_id"]}
            return {"code": inner, "msg": msg, "data": order_sn}
        return ok(order_sn, msg, order_sn=order_sn, out_trade_no=otn, trade_no=pay["transaction_id"])
    if pay_type != "cash" and pay_type not in NETS and (not pay_type or pay_type in GATEWAY_SKIP):
        return err("不支持的支付方式 (unsupported pay type)")
    with LOCK:
        if pay_type != "cash" and pay_type not in NETS:
            otn = str(p.get("outTradeNo") or "")
            pay = PAYMENTS.get(otn)
            if not pay or pay["kind"] != "gateway" or pay["status"] != "paid" or pay["amount"] != fee:
                return err("支付未完成 (payment not completed)")
            if pay["order_sn"]:
                return err("该支付已用于其他订单 (payment already used)")
            pay["order_sn"] = order_sn
            order["out_trade_no"] = otn
        ORDERS[order_sn] = order
    return ok(order_sn, done, order_sn=order_sn)


def code_payment(otn, kind):
    # One status query by the app: the payer may confirm now (see the pay-in-process rule).
    with LOCK:
        pay = PAYMENTS.get(otn)
        if not pay or pay["kind"] != kind:
            return None
        if pay["status"] == "pending":
            pay["queries"] += 1
            if pay["queries"] >= 3 and not (kind == "alipay" and pay["never_confirms"]):
                settle(pay, not pay["never_confirms"])
        return pay


WECHAT_STATES = {"pending": ("USERPAYING", "需要用户输入支付密码 (waiting for the payer's password)"),
                 "paid": ("SUCCESS", "支付成功"), "failed": ("PAYERROR", "支付失败"), "cancelled": ("REVOKED", "订单已撤销")}
ALIPAY_STATES = {"pending": "WAIT_BUYER_PAY", "paid": "TRADE_SUCCESS", "failed": "TRADE_CLOSED", "cancelled": "TRADE_CLOSED"}


def wechat_query(p):
    otn = p.get("outTradeNo", "")
    pay = code_payment(otn, "wechat")
    if not pay:
        return err("订单不存在 (order not found)")
    state, desc = WECHAT_STATES[pay["status"]]
    return {"code": {"trade_state": state, "trade_state_desc": desc, "transaction_id": pay["transaction_id"],
                     "out_trade_no": otn}, "msg": desc, "data": None}


def alipay_query(p):
    otn = p.get("out_trade_no", "")
    pay = code_payment(otn, "alipay")
    if not pay:
        return err("订单不存在 (order not found)")
    status = ALIPAY_STATES[pay["status"]]
    return ok({"trade_status": status, "trade_no": pay["transaction_id"], "out_trade_no": otn}, "查询成功",
              trade_status=status, trade_no=pay["transaction_id"], out_trade_no=otn)


def revoke(otn, kind):
    with LOCK:
        pay = PAYMENTS.get(otn)
        if not pay or pay["kind"] != kind:
            return err("订单不存在 (order not found)")
        refunded = pay["status"] == "paid"
        pay["status"] = "cancelled"
        if pay["order_sn"] in ORDERS:
            ORDERS[pay["order_sn"]]["status"] = "cancelled"
    return ok({"out_trade_no": otn, "refunded": refunded}, "撤销成功 (order revoked)")


def wechat_cancel(p):
    return revoke(p.get("outTradeNo", ""), "wechat")


def alipay_revoke(p):
    return revoke(p.get("out_trade_no", ""), "alipay")


def push_orders(p):
    with LOCK:
        order = ORDERS.get(str(p.get("order_sn") or ""))
        if not order:
            return err("订单不存在 (order not found)")
        pay = PAYMENTS.get(order["out_trade_no"])
        if order["status"] not in ("paid", "completed") or (pay and pay["transaction_id"] != p.get("transaction_id")):
            return err("订单未支付 (order not paid)")
        order["status"] = "completed"
    return ok(order["order_sn"], "推送成功 (order pushed)")


def stub_orders(p):
    with LOCK:
        return ok([{k: v for k, v in o.items() if k != "bean"} for o in ORDERS.values()])


# route (lower case) -> (handler, needs the token header)
ROUTES = {
    "user/login": (login, False), "shop/list": (shop_list, False),
    "currency/operatedetails": (operate_details, False), "public/v1/branding": (branding, False),
    "public/v1/app-releases": (app_releases, False), "supermarket/getmemberdetails": (member_details, False),
    "supermarket/getgroupongoods1": (groupon_goods, False), "supermarket/getgrouponcategory": (categories, False),
    "reserve/listnone": (remark_labels, False), "supermarket/availableamount": (available_amount, False),
    "shop/checkoutmethods": (checkout_methods, True), "shop/pay/init": (pay_init, True),
    "shop/pay/query": (pay_query, True), "shop/pay/cancel": (pay_cancel, True),
    "supermarket/addorderzh": (add_order, True), "supermarket/fwsgetorderinformation": (wechat_query, True),
    "supermarket/fwscancelanorder": (wechat_cancel, True), "supermarket/queryorder": (alipay_query, True),
    "supermarket/revokeorder": (alipay_revoke, True), "supermarket/pushorders": (push_orders, True),
    "stub/orders": (stub_orders, False),
}
TOKENS = {token_of(u) for u in SEED["users"]}
TYPES = {".png": "image/png", ".apk": "application/vnd.android.package-archive", ".html": "text/html; charset=utf-8"}


def file_info(rel):
    with open(os.path.join(WWW, rel), "rb") as fh:
        blob = fh.read()
    return {"sha256": hashlib.sha256(blob).hexdigest(), "file_size": len(blob)}


FILES = {r["file"]: file_info(r["file"]) for rs in SEED["app_releases"].values() for r in rs}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *args):
        pass

    def send(self, status, body, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def send_json(self, obj, status=200):
        self.send(status, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def params(self, query, raw):
        p = {k: v[0] for k, v in parse_qs(query, keep_blank_values=True).items()}
        if "json" in (self.headers.get("Content-Type") or ""):
            body = json.loads(raw.decode("utf-8") or "{}")
            p.update(body if isinstance(body, dict) else {})
        else:
            p.update({k: v[0] for k, v in parse_qs(raw.decode("utf-8"), keep_blank_values=True).items()})
        return p

    def handle_any(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        url = urlsplit(self.path)
        path = re.sub(r"/+", "/", url.path)
        if path.startswith("/api/"):
            route = ROUTES.get(path[5:].strip("/").lower())
            if not route:
                return self.send_json({"code": 404, "msg": "no such endpoint: " + path, "data": None}, 404)
            try:
                p = self.params(url.query, raw)
            except ValueError:
                return self.send_json(err("请求格式错误 (bad request body)"))
            if route[1] and self.headers.get("token", "") not in TOKENS:
                return self.send_json(EXPIRED)
            try:
                return self.send_json(route[0](p))
            except Exception as e:  # a fault in the stand-in itself, not a business error
                return self.send_json({"code": 500, "msg": "server error: %r" % e, "data": None}, 500)
        if path.startswith("/pay/"):
            return self.pay_page(path[5:], parse_qs(url.query).get("result", ["ok"])[0])
        rel = posixpath.normpath(path).lstrip("/")
        full = os.path.join(WWW, rel)
        if rel.startswith("..") or not os.path.isfile(full):
            return self.send(404, b"not found", "text/plain")
        with open(full, "rb") as fh:
            self.send(200, fh.read(), TYPES.get(os.path.splitext(rel)[1], "application/octet-stream"))

    def pay_page(self, otn, result):
        with LOCK:
            pay = PAYMENTS.get(otn)
            if pay:
                settle(pay, result != "fail")
        if not pay:
            return self.send(404, b"<h1>Unknown payment</h1>", TYPES[".html"])
        page = "<h1>Payment %s: %s</h1><p>%s %s</p>" % (otn, pay["status"], pay["currency"], pay["amount"])
        self.send(200, page.encode("utf-8"), TYPES[".html"])

    do_GET = do_POST = do_HEAD = handle_any


def main():
    global BASE
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18765
    BASE = "http://127.0.0.1:%d" % port
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.daemon_threads = True
    print("shop server stand-in on " + BASE, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
