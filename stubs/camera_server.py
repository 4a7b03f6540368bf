# Stand-in for the camera server, which can't be had; keeps the accounts in memory.
import json, re, socketserver

accounts = {"yrf": ("123", "yrf@example.com")}


def login(user, password):
    return "LOGIN_OK" if accounts.get(user, (0,))[0] == password else "LOGIN_FAIL"


def regist(user, password, email):
    if not re.fullmatch(r"\w{3,16}", user, re.A):
        return "REGIST_FAIL_USERNAME_WRONGFORMAT"
    if not re.fullmatch(r"\S{3,16}", password):
        return "REGIST_FAIL_PASSWORD_WRONGFORMAT"
    if not re.fullmatch(r"[^@\s]+@[^@\s]+\.\w+", email):
        return "REGIST_FAIL_EMAIL_WRONGFORMAT"
    if user in accounts:
        return "REGIST_FAIL_USER_EXIST"
    if email in [e for p, e in accounts.values()]:
        return "REGIST_FAIL_EMAIL_EXIST"
    accounts[user] = (password, email)
    return "REGIST_OK"


class Handler(socketserver.StreamRequestHandler):
    def handle(self):
        request = json.loads(self.rfile.readline())
        code = {"LOGIN": login, "REGIST": regist}[request[0]](*request[1:])
        self.wfile.write((json.dumps([code]) + "\n").encode())


socketserver.TCPServer.allow_reuse_address = True
socketserver.TCPServer(("127.0.0.1", 8732), Handler).serve_forever()
