#!/usr/bin/env python3
"""Stand-in for the booking server, which cannot be had here.

The app's Retrofit services (src/main/java/app/api, app/api2) talk to this server instead. It serves
only the endpoints that some use case, repository or worker of the app calls, with the JSON keys the
app's Gson classes read. Data comes from seed.json beside this file; all state lives in memory and
every answer is computed from that state and the request. Codes that the real server would send by
e-mail (MFA, password reset, calendar verification) are printed on this console instead.
Floor plans and other pictures are plain placeholder PNGs drawn here.

    python3 stubs/server/server.py [--port 8765] [--host 127.0.0.1] [--maintenance] [--token-minutes 60]
"""
import argparse
import json
import math
import re
import secrets
import struct
import threading
import time
import traceback
import zlib
from datetime import date, datetime, time as dtime, timedelta, timezone
from email import policy
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, unquote, urlsplit
from zoneinfo import ZoneInfo

V2 = "/p/common/api/v2"
AUTH = "/p/common/api/auth"
NOTIF = "/p/notification/api/v1/public"
UTC = timezone.utc
LOCK = threading.Lock()
STARTED = time.time()

class ApiError(Exception):
    def __init__(self, status, message, number=None):
        super().__init__(message)
        self.status, self.message, self.number = status, message, number or status

# ---------------------------------------------------------------- time helpers (stored times are naive UTC)
def now():
    return datetime.now(UTC).replace(tzinfo=None, microsecond=0)

def iso(d):
    return d.strftime("%Y-%m-%dT%H:%M:%S") if d else None

def zone(name):
    try:
        return ZoneInfo(name or "UTC")
    except Exception:
        return UTC

def to_local(d, tz):
    return d.replace(tzinfo=UTC).astimezone(zone(tz)).replace(tzinfo=None)

def to_utc(d, tz):
    return d.replace(tzinfo=zone(tz)).astimezone(UTC).replace(tzinfo=None)

DT = re.compile(r"^(\d{4})-(\d{2})-(\d{2})(?:[T ](\d{2}):(\d{2})(?::(\d{2}))?(?:\.\d+)?)?\s*(Z|[+\- ]\d{2}:?\d{2})?$")
TM = re.compile(r"(\d{1,2}):(\d{2})(?::(\d{2}))?")

def pdt(s, tz="UTC"):
    """A date-time sent by the app: UTC unless it carries an offset; a bare date is midnight in tz."""
    if s in (None, ""):
        return None
    m = DT.match(str(s).strip())
    if not m:
        raise ApiError(400, f"Bad date-time: {s}")
    y, mo, d, h, mi, se, off = m.groups()
    v = datetime(int(y), int(mo), int(d), int(h or 0), int(mi or 0), int(se or 0))
    if h is None:
        return to_utc(v, tz)
    if off and off != "Z":
        digits = off[1:].replace(":", "")
        v -= (-1 if off[0] == "-" else 1) * timedelta(hours=int(digits[:2]), minutes=int(digits[2:]))
    return v

def ptime(s):
    """A local time of day, "HH:mm[:ss]" (a date in front is ignored)."""
    m = TM.search(str(s or "").split("T")[-1])
    if not m:
        raise ApiError(400, f"Bad time: {s}")
    return dtime(int(m.group(1)), int(m.group(2)), int(m.group(3) or 0))

def pdate(s):
    m = DT.match(str(s or "").strip())
    if not m:
        raise ApiError(400, f"Bad date: {s}")
    return date(*map(int, m.groups()[:3]))

# ---------------------------------------------------------------- placeholder pictures
def png(w, h, fill, border=(90, 90, 90), b=4):
    line = bytes(border) * b + bytes(fill) * (w - 2 * b) + bytes(border) * b
    edge = bytes(border) * w
    raw = b"".join(b"\x00" + (edge if y < b or y >= h - b else line) for y in range(h))

    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xFFFFFFFF)

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))

PICTURES = {"floorplan": (1000, 600, (245, 245, 238)), "room": (400, 240, (214, 226, 240)),
            "news": (600, 300, (226, 238, 222)), "logo": (128, 128, (40, 90, 160))}

# ---------------------------------------------------------------- state
class State:
    def __init__(self, seed, token_minutes):
        self.token_minutes = token_minutes
        self.org, self.other_orgs = seed["organization"], seed.get("otherOrganizations", [])
        by_id = lambda key: {x["id"]: x for x in seed[key]}
        self.buildings, self.floors, self.rooms = by_id("buildings"), by_id("floors"), by_id("rooms")
        self.desk_profiles, self.groups, self.desks = by_id("deskProfiles"), by_id("deskGroups"), by_id("desks")
        self.users, self.news, self.categories = by_id("users"), by_id("news"), seed["serviceCategories"]
        for u in self.users.values():
            u["calendar"] = {"emailAddress": u["calendarEmail"], "status": "VERIFIED"} if u.get("calendarEmail") else None
            u.setdefault("reminder", True)
        self.sessions, self.mfa, self.puzzles, self.reset_tokens, self.calendar_codes = {}, {}, set(), {}, {}
        self.res, self.approvals, self.profiles, self.notifications = {}, {}, {}, {}
        self.avatars, self.push_tokens, self.feedback, self.service_requests, self.ratings = {}, {}, [], [], {}
        self.seq = 1000
        self.base = "http://127.0.0.1:8765"
        for n in seed["notifications"]:
            self.notify(n["userId"], n["subject"], n["message"], n["source"], n.get("metadata"),
                        n.get("status", "delivered"), now() - timedelta(days=n["daysAgo"]))

    def seed_reservations(self, seed):
        today = now()
        for s in seed["reservations"]:
            tz = bld_of(s["kind"], s["spaceId"])["timeZone"]
            day = to_local(today, tz).date() + timedelta(days=s["dayOffset"])
            start, end = (to_utc(datetime.combine(day, ptime(s[k])), tz) for k in ("from", "to"))
            owner = self.users[s["userId"]]
            if s["kind"] == "room":
                attendees = [person(self.users[i]) for i in s.get("attendeeIds", [])]
                book_room(owner, s["spaceId"], start, end, s.get("title"), "", attendees, "APP", False, check=False)
            else:
                book_desk(owner, s["spaceId"], start, end, "APP", check=False)

    def next_id(self):
        self.seq += 1
        return self.seq

    def notify(self, user_id, subject, message, source, metadata=None, status="delivered", at=None):
        i = self.next_id()
        self.notifications[i] = {"id": i, "userId": user_id, "subject": subject, "message": message,
                                 "source": source, "metadata": metadata or {}, "status": status, "at": at or now()}

ST = None

def get(coll, key, what):
    try:
        return coll[int(key)]
    except (KeyError, TypeError, ValueError):
        raise ApiError(404, f"{what} {key} not found")

def floor_of(kind, sid):
    return ST.floors[ST.rooms[sid]["floorId"]] if kind == "room" else ST.floors[ST.groups[ST.desks[sid]["groupId"]]["floorId"]]

def bld_of(kind, sid):
    return ST.buildings[floor_of(kind, sid)["buildingId"]]

def url(kind, i):
    return f"{ST.base}/files/{kind}/{i}.png"

# ---------------------------------------------------------------- reservations: blocking, status, booking
def blocks(r):
    a = ST.approvals.get(r.get("approvalId"))
    return r["state"] == "active" and (a is None or a["requestStatus"] != "Rejected")

def busy(kind, sid, a, b, skip=None):
    return sorted((r for r in ST.res.values() if r["kind"] == kind and r["spaceId"] == sid and r["id"] != skip
                   and blocks(r) and r["start"] < b and r["end"] > a), key=lambda r: r["start"])

def status(r):
    t = now()
    return "NOT_STARTED" if t < r["start"] else "ONGOING" if t < r["end"] else "ENDED"

def checkin_open(r):
    on = ST.org["roomCheckin"] if r["kind"] == "room" else ST.org["deskCheckin"]
    t = now()
    return bool(on and not r["checkedIn"] and r["start"] - timedelta(seconds=900) <= t
                < min(r["end"], r["start"] + timedelta(seconds=900)))

def max_extend(r):
    cap = timedelta(hours=4 if r["kind"] == "room" else 8)
    nxt = busy(r["kind"], r["spaceId"], r["end"], r["end"] + cap, skip=r["id"])
    return int(((nxt[0]["start"] if nxt else r["end"] + cap) - r["end"]).total_seconds())

def when(d, tz):
    return to_local(d, tz).strftime("%Y-%m-%d %H:%M")

def last_desk_day(b):
    """Desks can be booked up to deskAdvanceBookingDays ahead; that last day opens at bookingOffsetHours, local time."""
    t = to_local(now(), b["timeZone"])
    return t.date() + timedelta(days=b["deskAdvanceBookingDays"] - (t.hour < b.get("bookingOffsetHours", 0)))

def check_times(start, end, kind, sid):
    b = bld_of(kind, sid)
    if not start or not end or end <= start:
        raise ApiError(400, "The end time must be after the start time")
    if end <= now():
        raise ApiError(400, "The reservation would end in the past")
    if kind == "room" and start > now() + timedelta(days=92):
        raise ApiError(400, "Rooms can be booked at most 3 months ahead")
    if kind == "desk":
        last = last_desk_day(b)
        if to_local(start, b["timeZone"]).date() > last:
            raise ApiError(400, f"Desks can be booked at most {b['deskAdvanceBookingDays']} days ahead")
    return b

def book_room(u, room_id, start, end, title, description, attendees, method, hide, check=True):
    room = get(ST.rooms, room_id, "Room")
    if check:
        b = check_times(start, end, "room", room["id"])
        clash = busy("room", room["id"], start, end)
        if clash:
            raise ApiError(409, f"{room['name']} is already booked from {when(clash[0]['start'], b['timeZone'])} "
                                f"to {when(clash[0]['end'], b['timeZone'])}")
    i = ST.next_id()
    r = ST.res[i] = {"id": i, "kind": "room", "spaceId": room["id"], "userId": u["id"], "title": title or "Meeting",
                     "description": description or "", "start": start, "end": end, "attendees": attendees or [],
                     "method": method or "APP", "hideEventTitle": bool(hide), "checkedIn": False, "state": "active"}
    if room.get("requiredApproval"):
        r["approvalId"] = ST.next_id()
        ST.approvals[r["approvalId"]] = {"id": r["approvalId"], "resId": i, "requestStatus": "Pending Approval",
                                         "requestedTime": now(), "reason": None, "byRequestor": False}
        for a in room.get("approverIds", []):
            ST.notify(a, "Approval requested", f"{u['name']} asks to book {room['name']}", "workflow")
    return r

def book_desk(u, desk_id, start, end, method, check=True):
    desk = get(ST.desks, desk_id, "Desk")
    group = ST.groups[desk["groupId"]]
    if check:
        b = check_times(start, end, "desk", desk["id"])
        if not desk.get("active", True):
            raise ApiError(400, f"Desk {desk['name']} is not available for booking")
        if group.get("allowedUserIds") and u["id"] not in group["allowedUserIds"]:
            raise ApiError(403, f"You are not allowed to book desks in {group['name']}")
        clash = busy("desk", desk["id"], start, end)
        if clash:
            raise ApiError(409, f"Desk {desk['name']} is already booked from {when(clash[0]['start'], b['timeZone'])} "
                                f"to {when(clash[0]['end'], b['timeZone'])}")
        mine = [r for r in ST.res.values() if r["kind"] == "desk" and r["userId"] == u["id"] and blocks(r)
                and r["start"] < end and r["end"] > start]
        if mine:
            raise ApiError(409, f"You already have desk {ST.desks[mine[0]['spaceId']]['name']} booked from "
                                f"{when(mine[0]['start'], b['timeZone'])} to {when(mine[0]['end'], b['timeZone'])}", 9)
        day = lambda d: to_local(d, b["timeZone"]).date()
        if b.get("restrictConsecutiveBookingWeekly") and any(
                r["kind"] == "desk" and r["userId"] == u["id"] and blocks(r) and abs((day(r["start"]) - day(start)).days) == 1
                for r in ST.res.values()):
            raise ApiError(409, "Desks cannot be booked on consecutive days", 21)
    i = ST.next_id()
    ST.res[i] = {"id": i, "kind": "desk", "spaceId": desk["id"], "userId": u["id"], "title": desk["name"],
                 "start": start, "end": end, "method": method or "APP", "checkedIn": False, "state": "active"}
    return ST.res[i]

def own_res(u, rid, kind):
    r = get(ST.res, rid, "Reservation")
    if r["kind"] != kind or r["state"] != "active":
        raise ApiError(404, f"Reservation {rid} not found")
    if r["userId"] != u["id"]:
        raise ApiError(403, "This reservation belongs to someone else")
    return r

def extend(r, seconds):
    if status(r) == "ENDED":
        raise ApiError(400, "An ended reservation cannot be extended")
    new_end = r["end"] + timedelta(seconds=int(seconds or 0))
    clash = busy(r["kind"], r["spaceId"], r["end"], new_end, skip=r["id"])
    if int(seconds or 0) <= 0 or clash:
        raise ApiError(409 if clash else 400, "The space is booked right after this reservation" if clash
                       else "The duration must be a positive number of seconds")
    r["end"] = new_end

def end_now(r):
    if status(r) != "ONGOING":
        raise ApiError(400, "Only an ongoing reservation can be ended")
    r["end"] = now()

# ---------------------------------------------------------------- JSON shapes (keys as the app's Gson classes read them)
def feature(i, name, on):
    return {"id": i, "name": name, "plan": ST.org["subscriptionPlan"], "subscriptionStatus": "ACTIVE",
            "activationDate": "2024-01-01", "expirationDate": "2030-12-31", "enabled": bool(on)}

def checkin_feature(on):
    return {"enabled": bool(on), "secondsBeforeStart": 900, "secondsAfterStart": 900, "qrCheckinEnabled": bool(on)}

def building_json(b):
    tz, t = b["timeZone"], now()
    start, end, mid = b["dailyStartTime"], b["dailyEndTime"], b["firstShiftEndTime"]
    last, h = last_desk_day(b), b.get("bookingOffsetHours", 0)
    window = {"bookingOffsetHours": h, "bookingOffsetTime": f"{h:02d}:00:00", "buildingTimeZone": tz,
              "currentDateTimeBTZ": iso(to_local(t, tz)), "currentDateTimeSTZ": iso(t),
              "deskAdvanceBookingDays": b["deskAdvanceBookingDays"], "maxAdvanceDateBTZ": last.isoformat(),
              "systemTimeZone": "UTC"}
    desk_setting = {"dailyStartTime": start, "dailyEndTime": end, "findColleagueDesk": b["findColleagueDesk"],
                    "maxBookLeadDays": b["deskAdvanceBookingDays"], "reservationWindowOffsetHours": h, "hideCreator": False, "shiftEnabled": b["shiftEnabled"],
                    "restrictConsecutiveBookingWeekly": b.get("restrictConsecutiveBookingWeekly", False),
                    "fullDayStartTime": start, "fullDayEndTime": end, "firstShiftStartTime": start,
                    "firstShiftEndTime": mid, "secondShiftStartTime": mid, "secondShiftEndTime": end,
                    "welcomeMessage": None, "reservationWindow": window}
    keys = ("id", "name", "address", "city", "postalCode", "country", "note", "latitude", "longitude")
    return {**{k: b[k] for k in keys}, "buildingConfiguration": {
        "timeZone": tz, "layout": "DEFAULT", "tabletLang": "en",
        "roomCheckinFeature": checkin_feature(ST.org["roomCheckin"]),
        "deskCheckinFeature": checkin_feature(ST.org["deskCheckin"]),
        "roomReservationSetting": {"maxBookLeadMonths": 3}, "deskReservationSetting": desk_setting}}

def floor_json(f):
    desks = [d for d in ST.desks.values() if ST.groups[d["groupId"]]["floorId"] == f["id"]]
    rooms = [r for r in ST.rooms.values() if r["floorId"] == f["id"]]
    bookable = sum(1 for d in desks if d.get("active", True))
    return {"id": f["id"], "name": f["name"], "building": building_json(ST.buildings[f["buildingId"]]),
            "floorPlanUrl": url("floorplan", f["id"]),
            "floorOverview": {"totalDesk": len(desks), "totalRoom": len(rooms), "bookableDesk": bookable,
                              "nonBookableDesk": len(desks) - bookable, "bookableRoom": len(rooms), "nonBookableRoom": 0}}

def digitisation(i, coordinate, kind="POINT"):
    return {"id": i, "enabled": True, "digitisationType": kind, "coordinate": coordinate, "fontSize": 20,
            "pointSize": 30, "digitisationPoint": "CIRCLE", "labelPos": "BOTTOM"}

def desk_free(d, windows):
    return d.get("active", True) and not any(busy("desk", d["id"], a, b) for a, b in windows)

def group_json(g, windows=None):
    desks = [d for d in ST.desks.values() if d["groupId"] == g["id"]]
    active = [d for d in desks if d.get("active", True)]
    windows = windows or [(now(), now() + timedelta(seconds=1))]
    return {"id": g["id"], "name": g["name"], "floor": floor_json(ST.floors[g["floorId"]]),
            "digitisation": digitisation(g["id"], g["coordinate"], "ZONE"), "totalDesk": len(desks),
            "totalActiveDesk": len(active), "totalVisibleDesk": len(desks),
            "totalAvailableDesks": sum(1 for d in active if desk_free(d, windows))}

def reserved_by(r):
    if not r:
        return None
    u = ST.users.get(r["userId"], {"id": 0, "name": "Former user"})
    return {"id": r["id"], "name": u["name"], "startTime": iso(r["start"]), "endTime": iso(r["end"]),
            "creator": {"id": u["id"], "name": u["name"], "avatarUrl": avatar_url(u)},
            "displayCreatorAs": u["name"], "hideCreator": False}

def current_state(kind, sid):
    t, tz = now(), bld_of(kind, sid)["timeZone"]
    end_of_day = to_utc(datetime.combine(to_local(t, tz).date() + timedelta(days=1), dtime()), tz)
    upcoming = busy(kind, sid, t, end_of_day)
    cur = upcoming[0] if upcoming and upcoming[0]["start"] <= t else None
    soon = upcoming and upcoming[0]["start"] <= t + timedelta(minutes=15)
    return ("OCCUPIED" if cur else "START_SOON" if soon else "AVAILABLE"), cur, (upcoming[0] if upcoming else None), end_of_day

def desk_profile_json(p):
    if not p:
        return None
    keys = ("id", "name", "type", "width", "height", "numOfMonitors", "equipments", "defaultAmenities")
    return {**{k: p[k] for k in keys}, "building": building_json(ST.buildings[p["buildingId"]]), "customAmenity": None}

def desk_json(d, windows=None):
    g = ST.groups[d["groupId"]]
    avail, cur, nxt, _ = current_state("desk", d["id"])
    b = bld_of("desk", d["id"])      # a desk is free at most until the building closes today
    close = to_utc(datetime.combine(to_local(now(), b["timeZone"]).date(), ptime(b["dailyEndTime"])), b["timeZone"])
    until = 0 if cur else max(0, int((min(nxt["start"] if nxt else close, close) - now()).total_seconds()))
    pref = [r for a, b in windows or [] for r in busy("desk", d["id"], a, b)]
    return {"id": d["id"], "name": d["name"], "deskGroup": group_json(g), "active": d.get("active", True),
            "floor": floor_json(ST.floors[g["floorId"]]), "digitisation": digitisation(d["id"], d["coordinate"]),
            "currentAvailability": avail if d.get("active", True) else "OCCUPIED", "currentReservation": reserved_by(cur),
            "currentOrNextReservation": reserved_by(nxt), "preferredTimeReservation": reserved_by(pref[0] if pref else None),
            "preferredTimeAvailability": None if windows is None else "AVAILABLE" if desk_free(d, windows) else "OCCUPIED",
            "qr": d.get("qr", f"QR-DESK-{d['id']}"), "maxAvailableBook": until, "visible": d.get("visible", True),
            "profile": desk_profile_json(ST.desk_profiles.get(d.get("profileId"))), "privateReservation": d.get("privateReservation", False)}

def room_json(r):
    avail, cur, nxt, _ = current_state("room", r["id"])
    approval = r.get("requiredApproval", False)
    meeting = [{"id": m["id"], "title": m["title"], "startTime": iso(m["start"]), "endTime": iso(m["end"])} for m in [nxt] if m]
    return {"id": r["id"], "name": r["name"], "active": True, "amenities": r["amenities"],
            "displayBackgroundUrl": url("room", r["id"]), "digitisation": digitisation(r["id"], r["coordinate"]),
            "floor": floor_json(ST.floors[r["floorId"]]), "capacity": r["capacity"], "accessType": "PUBLIC",
            "bookableStatus": "BOOKABLE", "bookingPolicy": "APPROVAL" if approval else "OPEN",
            "currentAvailability": avail, "currentOrNextMeeting": meeting, "freezeConfigured": False,
            "freezeEndDate": None, "freezeStartDate": None, "hideEventCreator": False, "hideEventInvitee": False,
            "hideEventTitle": False, "mapped": True, "note": r.get("note"), "qr": r["qr"], "removeEventTitle": False,
            "requiredApproval": approval, "zone": r.get("zone"),
            "roomApprovalConfiguration": {"id": r["id"], "maxRequestAgeDays": 7, "minBookingLeadTimeMinute": 0} if approval else None}

def avatar_url(u):
    return f"{ST.base}/files/avatar/{u['id']}?v={u['avatarVersion']}" if u.get("avatarVersion") else f"{ST.base}/files/noUserImg.png"

def person(u):
    return {"id": u["id"], "name": u["name"], "email": u["email"], "avatarUrl": avatar_url(u), "hideEmail": False}

def user_json(u):
    org, mods = ST.org, ST.org["modules"]
    b, f = ST.buildings.get(u.get("preferredBuildingId")), ST.floors.get(u.get("preferredFloorId"))
    grace = bool(u.get("passwordGracePeriod"))
    expires = (now() + timedelta(days=5)).date().isoformat() if grace else None
    bid = b["id"] if b else 0
    return {**person(u), "isActive": True, "approver": bool(u.get("approver")), "isSSO": False,
            "preferredFloor": floor_json(f) if f else None, "preferredBuildingId": b["id"] if b else None,
            "preferredBuilding": building_json(b) if b else None,
            "organization": {"id": org["id"], "name": org["name"], "alias": org["alias"], "logoUrl": url("logo", org["id"])},
            "linkedCalendar": u["calendar"], "roles": u.get("roles", []), "canEdit": True,
            "preferredLang": u.get("preferredLang", "en"), "isAdmin": False, "publicBooking": False,
            "enableReminderPasswordExpired": u["reminder"], "isPasswordExpired": bool(u.get("passwordExpired")),
            "isPasswordInGracePeriod": grace, "passwordExpiredAt": expires, "passwordGracePeriodDate": expires,
            "deskReservationProfiles": [profile_json(p) for p in ST.profiles.values() if p["userId"] == u["id"]],
            "moduleConfigBuilding": {"buildingId": bid, **{k: feature(i + 1, k, mods[k]) for i, k in enumerate(
                ("roomBooking", "deskBooking", "vms", "serviceRequest", "newsfeed"))}}}

def approval_info(a):
    if not a:
        return None
    by = ST.users.get(a.get("byId"), {})
    ok = a["requestStatus"] == "Approved"
    no = a["requestStatus"] == "Rejected"
    return {"approvedByEmail": by.get("email") if ok else None, "approvedByName": by.get("name") if ok else None,
            "rejectedByEmail": by.get("email") if no else None, "rejectedByName": by.get("name") if no else None,
            "requestStatus": a["requestStatus"]}

def room_res_json(r, viewer):
    room, creator = ST.rooms[r["spaceId"]], ST.users.get(r["userId"], {"id": r["userId"], "name": "Former user", "email": None})
    own, st = viewer["id"] == r["userId"], status(r)
    title = r["title"] if own or not r["hideEventTitle"] else "Reserved"
    return {"id": r["id"], "title": title, "name": title, "description": r["description"],
            "startTime": iso(r["start"]), "endTime": iso(r["end"]),
            "approvalInfo": approval_info(ST.approvals.get(r.get("approvalId"))), "creator": person(creator),
            "space": room_json(room), "canEdit": own and st != "ENDED", "canDelete": own and st != "ENDED",
            "checkedIn": r["checkedIn"], "checkinAvailable": own and checkin_open(r),
            "checkedInRequired": bool(ST.org["roomCheckin"]), "eventStatus": st, "status": st,
            "maxExtend": max_extend(r), "attendee": r["attendees"], "source": r["method"],
            "linkedCalendar": creator.get("calendar"), "hideEventTitle": r["hideEventTitle"],
            "hideEventTitleFromPublic": False, "declined": False, "organiserEmail": creator.get("email"),
            "requiredApproval": room.get("requiredApproval", False), "hideCreator": False}

def desk_res_json(r, viewer):
    desk, creator = ST.desks[r["spaceId"]], ST.users.get(r["userId"], {"id": r["userId"], "name": "Former user", "email": None})
    own, st = viewer["id"] == r["userId"], status(r)
    return {"id": r["id"], "name": desk["name"], "desk": desk_json(desk), "deskGroup": group_json(ST.groups[desk["groupId"]]),
            "startTime": iso(r["start"]), "endTime": iso(r["end"]), "creator": person(creator),
            "canEdit": own and st != "ENDED", "canDelete": own and st != "ENDED", "checkedIn": r["checkedIn"],
            "checkinAvailable": own and checkin_open(r), "status": st, "maxExtend": max_extend(r), "hideCreator": False}

def res_json(r, viewer):
    return room_res_json(r, viewer) if r["kind"] == "room" else desk_res_json(r, viewer)

def approval_json(a):
    r = ST.res[a["resId"]]
    room = ST.rooms[r["spaceId"]]
    requester, by = ST.users.get(r["userId"]), ST.users.get(a.get("byId"))
    st = a["requestStatus"]
    return {"id": a["id"], "eventId": r["id"], "spaceId": room["id"], "requestStatus": st, "eventStatus": status(r),
            "startTime": iso(r["start"]), "endTime": iso(r["end"]), "requestedTime": iso(a["requestedTime"]),
            "approvedTime": iso(a.get("at")) if st == "Approved" else None,
            "rejectedTime": iso(a.get("at")) if st == "Rejected" else None, "expiredTime": iso(r["start"]),
            "rejectedReason": a["reason"], "rejectedByRequestor": a["byRequestor"],
            "requestedBy": person(requester) if requester else None, "requestedById": r["userId"],
            "approvedBy": person(by) if by and st == "Approved" else None, "approvedById": by["id"] if by and st == "Approved" else 0,
            "rejectedBy": person(by) if by and st == "Rejected" else None, "rejectedById": by["id"] if by and st == "Rejected" else 0,
            "room": {"id": room["id"], "name": room["name"], "displayBackgroundUrl": url("room", room["id"]),
                     "floor": floor_json(ST.floors[room["floorId"]]),
                     "approvers": [person(ST.users[i]) for i in room.get("approverIds", []) if i in ST.users]}}

SHIFTS = {"AM": ("dailyStartTime", "firstShiftEndTime"), "PM": ("firstShiftEndTime", "dailyEndTime"),
          "FULL_DAY": ("dailyStartTime", "dailyEndTime")}

def profile_window(p, day):
    b = ST.buildings[p["buildingId"]]
    if p["shiftType"] == "CUSTOM":
        a, e = ptime(p["customStartTime"]), ptime(p["customEndTime"])
    else:
        a, e = (ptime(b[k]) for k in SHIFTS[p["shiftType"]])
    return to_utc(datetime.combine(day, a), b["timeZone"]), to_utc(datetime.combine(day, e), b["timeZone"])

def profile_json(p, day=None):
    b, f, g, u = ST.buildings[p["buildingId"]], ST.floors.get(p.get("floorId")), ST.groups.get(p.get("deskGroupId")), ST.users[p["userId"]]
    day = day or to_local(now(), b["timeZone"]).date()
    win = profile_window(p, day)
    desks = [d for d in ST.desks.values() if d.get("active", True) and (g is None or d["groupId"] == g["id"])
             and ST.floors[ST.groups[d["groupId"]]["floorId"]]["buildingId"] == b["id"]
             and (f is None or ST.groups[d["groupId"]]["floorId"] == f["id"])]
    free = sum(1 for d in desks if desk_free(d, [win]))
    mid = b["firstShiftEndTime"]
    return {"id": p["id"], "name": p["name"], "userId": u["id"], "userEmail": u["email"], "userName": u["name"],
            "buildingId": b["id"], "buildingName": b["name"], "floorId": f and f["id"], "floorName": f and f["name"],
            "deskGroupId": g and g["id"], "deskGroupName": g and g["name"], "shiftType": p["shiftType"],
            "customStartTime": p.get("customStartTime"), "customEndTime": p.get("customEndTime"),
            "firstShiftStartTime": b["dailyStartTime"], "firstShiftEndTime": mid, "secondShiftStartTime": mid,
            "secondShiftEndTime": b["dailyEndTime"], "fullDayStartTime": b["dailyStartTime"],
            "fullDayEndTime": b["dailyEndTime"], "currentStartTime": iso(win[0]), "currentEndTime": iso(win[1]),
            "reservationDate": day.isoformat(), "totalAvailableDesk": free, "totalDesk": len(desks),
            "deskAvailability": "AVAILABLE" if free else "UNAVAILABLE",
            "dailyStartTime": b["dailyStartTime"], "dailyEndTime": b["dailyEndTime"]}

def notification_json(n):
    keys = ("note", "type", "floor_id", "desk_name", "user_name", "building_id", "extendAvailable", "organization_id",
            "desk_reservation", "notificationType", "desk_reservation_id", "silent_notification", "desk_reservation_title")
    return {"id": n["id"], "subject": n["subject"], "message": n["message"], "imageUrl": None, "icon": None,
            "source": n["source"], "metadata": {k: str(n["metadata"].get(k, "")) for k in keys}, "status": n["status"],
            "created_at": iso(n["at"]), "modified_at": iso(n["at"]), "tags": []}

def slice_page(r, items):
    """A plain list paged by page (from 1) and size, where the caller sends them."""
    size, p = r.qi("size"), max(1, r.qi("page") or 1)
    return items[(p - 1) * size:p * size] if size else items

def page(r, items, fn):
    p, size = max(1, int(r.q("page") or 1)), max(1, int(r.q("size") or 20))
    pages = max(1, math.ceil(len(items) / size))
    return {"data": [fn(x) for x in items[(p - 1) * size:p * size]], "pageCount": pages, "pageIndex": p,
            "pageSize": size, "totalRow": len(items), "totalCount": len(items), "totalPageCount": pages}

# ---------------------------------------------------------------- request plumbing
class Req:
    def __init__(self, method, path, query, headers, raw):
        self.method, self.path, self.query, self.headers, self.raw, self.user = method, path, query, headers, raw, None
        try:
            self.body = json.loads(raw) if raw and raw.lstrip()[:1] in (b"{", b"[") else {}
        except ValueError:
            raise ApiError(400, "The request body is not valid JSON")

    def q(self, k, default=None):
        v = self.query.get(k)
        return v[0] if v and v[0] != "" else default

    def qi(self, k):
        v = self.q(k)
        return int(v) if v is not None else None

    def ql(self, k):
        return [x for v in self.query.get(k, []) for x in v.split(",") if x.strip()]

    def qids(self, *keys):
        return {int(x) for k in keys for x in self.ql(k)}

    def qb(self, k):
        v = self.q(k)
        return None if v is None else v.lower() == "true"

    def b(self, k, default=None):
        return self.body.get(k, default) if isinstance(self.body, dict) else default

ROUTES = []

def route(methods, pattern, auth=True):
    def deco(fn):
        ROUTES.append((set(methods.split("|")), re.compile("^" + pattern + "$"), auth, fn))
        return fn
    return deco

def error_body(status, message, number=None):
    name = {400: "BAD_REQUEST", 401: "UNAUTHORIZED", 403: "FORBIDDEN", 404: "NOT_FOUND", 405: "METHOD_NOT_ALLOWED",
            409: "CONFLICT", 503: "SERVICE_UNAVAILABLE"}.get(status, "ERROR")
    return {"status": name, "code": status, "message": message, "errorNumber": number or status, "statusCode": status,
            "uptime": int(time.time() - STARTED),
            "error": {"code": name, "title": name.replace("_", " ").title(), "message": message, "time": iso(now())}}

def session_of(req):
    token = req.headers.get("Authorization", "")[7:].strip()
    cookie = re.search(r"SESSION=([0-9a-f]+)", req.headers.get("Cookie", ""))
    return next((s for s in ST.sessions.values() if token and s["access"] == token), None) or \
        (ST.sessions.get(cookie.group(1)) if cookie else None)

def authenticate(req):
    token = req.headers.get("Authorization", "")
    s = next((s for s in ST.sessions.values() if token.startswith("Bearer ") and s["access"] == token[7:].strip()), None)
    if not s or s["accessExp"] <= now() or s["userId"] not in ST.users:
        raise ApiError(401, "The access token is expired or unknown")
    if req.method != "GET" and req.headers.get("X-CSRF-Token") != s["csrf"]:
        raise ApiError(403, "The X-CSRF-Token header is missing or wrong")
    return ST.users[s["userId"]]

def issue_tokens(u):
    sid = secrets.token_hex(8)
    ST.sessions[sid] = s = {"sid": sid, "userId": u["id"], "access": secrets.token_hex(16), "refresh": secrets.token_hex(16),
                            "csrf": secrets.token_hex(8), "accessExp": now() + timedelta(minutes=ST.token_minutes)}
    return token_json(s)

def token_json(s):
    return {"access_token": s["access"], "cookie": f"SESSION={s['sid']}", "csrf_token": s["csrf"], "refresh_token": s["refresh"]}

def multipart(req):
    raw = req.raw
    # The app's client-version interceptor may overwrite the multipart Content-Type, so the
    # boundary is taken from the body's first line when the header lacks it.
    m = re.search(r"boundary=\"?([^\";]+)", req.headers.get("Content-Type", ""))
    boundary = m.group(1) if m else raw.split(b"\r\n", 1)[0][2:].decode("latin-1")
    msg = BytesParser(policy=policy.default).parsebytes(
        f"Content-Type: multipart/form-data; boundary=\"{boundary}\"\r\n\r\n".encode() + raw)
    parts = {}
    for p in (msg.iter_parts() if msg.is_multipart() else []):
        name = p.get_param("name", header="content-disposition") or "file"
        parts.setdefault(name, []).append((p.get_filename(), p.get_content_type(), p.get_payload(decode=True) or b""))
    return parts

def user_by_email(email):
    return next((u for u in ST.users.values() if u["email"].lower() == str(email or "").strip().lower()), None)

def check_password(pw):
    if not pw or len(pw) < 8 or not re.search(r"\d", pw) or not re.search(r"[A-Za-z]", pw):
        raise ApiError(400, "The password needs at least 8 characters with letters and digits")

def new_code(kind, key, store):
    code = f"{secrets.randbelow(10 ** 6):06d}"
    store[key] = (code, now() + timedelta(minutes=5))
    print(f"[{kind}] code for {key}: {code}", flush=True)

def take_code(store, key, code, what):
    c = store.get(key)
    if not c or c[1] < now() or str(code or "").strip() != c[0]:
        raise ApiError(400, f"The {what} code is wrong or expired")
    del store[key]

# ---------------------------------------------------------------- auth
@route("GET", "/p/status", auth=False)
def maintenance_status(r):
    return {"statusCode": 503 if MAINTENANCE else 200, "uptime": int(time.time() - STARTED),
            "message": "The service is under maintenance" if MAINTENANCE else "OK"}

def org_list(match, email=None):
    orgs = ([ST.org] if match else []) + [o for o in ST.other_orgs if email in o["members"]]
    return [{"id": o["id"], "config": o["sso"], "logoUrl": url("logo", o["id"]), "name": o["name"],
             "premiumSubscriber": o["premiumSubscriber"], "subscriptionPlan": o["subscriptionPlan"]} for o in orgs]

@route("GET", AUTH + "/user-root/organizations", auth=False)
def orgs_by_email(r):
    email = (r.q("email") or "").strip().lower()
    return org_list(user_by_email(email) or email.endswith("@" + ST.org["domain"]), email)

@route("GET", AUTH + "/user-root/organizations/alias", auth=False)
def orgs_by_alias(r):
    return org_list((r.q("alias") or "").strip().lower() == ST.org["alias"])

@route("POST", AUTH + "/login-gre-mfa", auth=False)
def login(r):
    u = user_by_email(r.b("email"))
    if not u or u["password"] != r.b("password"):
        raise ApiError(400, "Wrong email or password!")
    if r.b("organizationId") not in [None, ST.org["id"]] + [o["id"] for o in ST.other_orgs if u["email"] in o["members"]]:
        raise ApiError(400, "This account does not belong to the chosen organization")
    out = {"access_token": "", "cookie": "", "csrf_token": "", "refresh_token": "", "email": u["email"],
           "action": "Sign In Success", "greScore": 0.9, "mfaVerificationExpiredInMinutes": 0, "reset_password_token": ""}
    if u.get("passwordExpired"):
        token = secrets.token_hex(12)
        ST.reset_tokens[token] = u["id"]
        print(f"[reset] password expired for {u['email']}, reset token {token}", flush=True)
        return {**out, "action": "Reset Password", "reset_password_token": token}
    if r.b("greTokenType") == "ANDROID_TEST_LOW" or ARGS.low_score:
        ST.puzzles.add(u["email"])
        return {**out, "action": "Puzzle Challenge", "greScore": 0.1}
    if u.get("mfa"):
        new_code("mfa", u["email"], ST.mfa)
        return {**out, "action": "MFA Verification", "mfaVerificationExpiredInMinutes": 5}
    return {**out, **issue_tokens(u)}

@route("POST", AUTH + "/mfa/verification/code", auth=False)
def mfa_verify(r):
    u = user_by_email(r.b("email"))
    take_code(ST.mfa, u and u["email"], r.b("code"), "verification")
    return issue_tokens(u)

@route("POST", AUTH + "/mfa/verification/code/resend", auth=False)
def mfa_resend(r):
    u = user_by_email(r.b("email"))
    if not u or u["email"] not in ST.mfa:
        raise ApiError(400, "No verification is pending for this e-mail")
    new_code("mfa", u["email"], ST.mfa)

@route("POST", AUTH + "/mfa/verification/puzzle", auth=False)
def puzzle_verify(r):
    u = user_by_email(r.b("email"))
    if not u or u["email"] not in ST.puzzles:
        raise ApiError(400, "No puzzle is pending for this e-mail")
    ST.puzzles.discard(u["email"])
    return issue_tokens(u)

@route("POST", AUTH + "/sso/login2", auth=False)
def sso_login(r):
    # The sign-in stand-ins hand over the account's e-mail as the authorization code.
    u = user_by_email(r.b("authCode"))
    if r.b("serviceName") not in ("google", "office365") or not u:
        raise ApiError(400, "Single sign-on failed: no account for this sign-in")
    return issue_tokens(u)

@route("GET", AUTH + "/login/refresh", auth=False)
def refresh(r):
    cookie = re.search(r"SESSION=([0-9a-f]+)", r.headers.get("Cookie", ""))
    s = ST.sessions.get(cookie.group(1)) if cookie else None
    if not s or s["userId"] not in ST.users:
        raise ApiError(401, "The session is expired; please sign in again")
    s["access"], s["accessExp"] = secrets.token_hex(16), now() + timedelta(minutes=ST.token_minutes)
    return token_json(s)

@route("GET", AUTH + "/logout", auth=False)
def logout(r):
    s = session_of(r)
    if s:
        del ST.sessions[s["sid"]]

@route("GET", AUTH + "/reset", auth=False)
def reset_link(r):
    u = user_by_email(r.q("email"))
    if not u:
        raise ApiError(404, "No account uses this e-mail")
    token = secrets.token_hex(12)
    ST.reset_tokens[token] = u["id"]
    print(f"[reset] reset link for {u['email']}: token {token}", flush=True)

@route("PATCH", AUTH + "/reset/confirm", auth=False)
def reset_confirm(r):
    uid = ST.reset_tokens.get(r.b("token") or "")
    if uid not in ST.users:
        raise ApiError(400, "The reset token is wrong or used")
    check_password(r.b("newpass"))
    del ST.reset_tokens[r.b("token")]
    ST.users[uid].update(password=r.b("newpass"), passwordExpired=False, passwordGracePeriod=False)

# ---------------------------------------------------------------- user
@route("GET", V2 + "/users/me")
def me(r):
    return user_json(r.user)

@route("GET", V2 + r"/users/(\d+)")
def user_by_id(r, uid):
    return user_json(get(ST.users, uid, "User"))

@route("PUT|PATCH", V2 + "/users/me")
def update_me(r):
    bid = r.b("preferredBuildingId", r.user.get("preferredBuildingId"))
    fid = r.b("preferredFloorId", r.user.get("preferredFloorId"))
    b = get(ST.buildings, bid, "Building") if bid is not None else None
    f = get(ST.floors, fid, "Floor") if fid is not None else None
    if f and (not b or f["buildingId"] != b["id"]):
        if r.b("preferredFloorId") is not None:
            raise ApiError(400, "The floor is not in the preferred building")
        f = None                      # a new building drops the old building's floor
    r.user.update(preferredBuildingId=b and b["id"], preferredFloorId=f and f["id"])
    for k in ("name", "preferredLang"):
        if r.b(k):
            r.user[k] = r.b(k)

@route("DELETE", V2 + "/users/me")
def delete_account(r):
    for res in ST.res.values():
        if res["userId"] == r.user["id"]:
            res["state"] = "cancelled"
    for sid in [s for s, v in ST.sessions.items() if v["userId"] == r.user["id"]]:
        del ST.sessions[sid]
    del ST.users[r.user["id"]]

@route("POST", V2 + "/users/me/avatar/upload")
def upload_avatar(r):
    files = [f for parts in multipart(r).values() for f in parts if f[2]]
    if not files:
        raise ApiError(400, "No picture was sent")
    ST.avatars[r.user["id"]] = files[0]
    r.user["avatarVersion"] = r.user.get("avatarVersion", 0) + 1

@route("POST", V2 + "/users/me/password/expired")
def change_expired_password(r):
    check_password(r.b("newpass"))
    r.user.update(password=r.b("newpass"), passwordExpired=False, passwordGracePeriod=False)

@route("POST", V2 + "/users/me/password/reminder/disable")
def disable_password_reminder(r):
    r.user["reminder"] = False

@route("POST", V2 + "/users/me/linked-calendar")
def link_calendar(r):
    email = (r.b("email") or "").strip()
    if not re.match(r"^[^@\s]+@[^@\s]+\.[^@\s]+$", email):
        raise ApiError(400, "Please enter a valid e-mail address")
    r.user["calendar"] = {"emailAddress": email, "status": "NOT_VERIFIED"}
    new_code("calendar", email, ST.calendar_codes)
    return r.user["calendar"]

@route("POST", V2 + "/users/me/linked-calendar/verify")
def verify_calendar(r):
    cal = r.user.get("calendar") or {}
    take_code(ST.calendar_codes, cal.get("emailAddress"), r.b("verificationCode"), "verification")
    cal["status"] = "VERIFIED"
    return cal

@route("POST", V2 + "/users/me/linked-calendar/resend")
def resend_calendar_code(r):
    cal = r.user.get("calendar")
    if not cal or cal["status"] == "VERIFIED":
        raise ApiError(400, "No calendar e-mail is waiting for verification")
    new_code("calendar", cal["emailAddress"], ST.calendar_codes)

@route("DELETE", V2 + "/users/me/linked-calendar")
def unlink_calendar(r):
    r.user["calendar"] = None

def rating(u):
    return ST.ratings.setdefault(u["id"], {"submitted": False, "remindAfter": None})

@route("GET", V2 + "/users/me/rating/reminder")
def rating_reminder(r):
    x = rating(r.user)
    return {"isRatingSubmitted": x["submitted"],
            "isRemindToSubmit": not x["submitted"] and (x["remindAfter"] is None or x["remindAfter"] <= now())}

@route("POST", V2 + "/users/me/rating/later")
def rating_later(r):
    rating(r.user)["remindAfter"] = now() + timedelta(days=7)

@route("POST", V2 + "/users/me/rating/submit")
def rating_submit(r):
    rating(r.user)["submitted"] = True

@route("GET", "/p/common/api/users")
def search_users(r):
    fields = [f.strip() for f in re.sub(r"\(.*?\)", "", r.q("path") or "").split(",") if f.strip()]
    users = sorted(ST.users.values(), key=lambda u: u["name"])[:int(r.q("limit") or 1000)]
    full = [{**user_json(u), "remainingTimeLimit": 0, "timeLimitExtra": 0, "timeLimitGroup": {"name": "Default"}} for u in users]
    return {"totalRow": len(full), "data": [{k: x.get(k) for k in fields} if fields else x for x in full]}

@route("POST", V2 + "/feedback")
def feedback(r):
    rate = int(r.b("rating") or 0)
    if not (r.b("message") or "").strip() and not rate:
        raise ApiError(400, "Please give a rating or a message")
    if not 0 <= rate <= 5:
        raise ApiError(400, "The rating goes from 1 to 5")
    ST.feedback.append({"userId": r.user["id"], "message": r.b("message"), "rating": rate, "at": now()})
    print(f"[feedback] {r.user['email']}: {rate} stars, {r.b('message')!r}", flush=True)

# ---------------------------------------------------------------- organization, buildings, floors
@route("GET", V2 + "/organization/configuration")
def org_config(r):
    o = ST.org
    return {"id": o["id"], "roomCheckinFeature": checkin_feature(o["roomCheckin"]),
            "deskCheckinFeature": checkin_feature(o["deskCheckin"]), "enableTimeLimit": o["enableTimeLimit"],
            "timeLimitDuration": o["timeLimitDuration"], "workflowEnabled": o["modules"]["serviceRequest"],
            "newsfeedEnabled": o["modules"]["newsfeed"]}

@route("GET", V2 + "/buildings")
def buildings(r):
    return page(r, sorted(ST.buildings.values(), key=lambda b: b["name"]), building_json)

@route("GET", V2 + r"/buildings/(\d+)")
def building(r, bid):
    b = get(ST.buildings, bid, "Building")     # the legacy desk space reads the building's floors
    return {**building_json(b), "floors": [floor_json(f) for f in sort_by([f for f in ST.floors.values() if f["buildingId"] == b["id"]], r)]}

@route("GET", V2 + "/buildings/preferred/detection")
def detect_building(r):
    lat, lon, limit = float(r.q("latitude") or 0), float(r.q("longitude") or 0), float(r.q("distanceThreshold") or 0)

    def metres(b):
        p1, p2 = math.radians(lat), math.radians(b["latitude"])
        h = math.sin((p2 - p1) / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(math.radians(b["longitude"] - lon) / 2) ** 2
        return 12742000 * math.asin(math.sqrt(h))

    near = min(ST.buildings.values(), key=metres)
    found = metres(near) <= limit
    pref = ST.buildings.get(r.user.get("preferredBuildingId"))
    return {"currentBuildingDetected": found, "currentBuildingId": near["id"] if found else None,
            "currentBuildingName": near["name"] if found else None, "preferredBuildingId": pref and pref["id"],
            "preferredBuildingName": pref and pref["name"], "sameLocation": bool(found and pref and pref["id"] == near["id"])}

@route("GET", V2 + r"/buildings/(\d+)/configuration/desk_profiles")
def desk_profiles(r, bid):
    b = get(ST.buildings, bid, "Building")
    return page(r, [p for p in ST.desk_profiles.values() if p["buildingId"] == b["id"]], desk_profile_json)

def sort_by(items, r, default="name"):
    key = r.q("order") or default
    return sorted(items, key=lambda x: (x.get(key) if x.get(key) is not None else "", x["id"]),
                  reverse=(r.q("direction") or "ASC").upper() == "DESC")

@route("GET", V2 + "/floors/all")
def floors(r):
    bid = r.qi("buildingId")
    return [floor_json(f) for f in sort_by([f for f in ST.floors.values() if f["buildingId"] == bid], r)]

@route("GET", V2 + r"/floors/(\d+)")
def floor(r, fid):
    f = get(ST.floors, fid, "Floor")           # the legacy desk space reads the floor's desk groups as clusters
    return {**floor_json(f), "clusters": [group_json(g) for g in ST.groups.values() if g["floorId"] == f["id"]]}

# ---------------------------------------------------------------- rooms
@route("GET", V2 + "/rooms")
def rooms(r):
    bids, fids, need = r.qids("buildingIds", "buildingId"), r.qids("floorIds", "floorId"), set(r.ql("amenities"))
    cap = r.qi("capacity") or 0
    found = [x for x in ST.rooms.values() if (not bids or ST.floors[x["floorId"]]["buildingId"] in bids)
             and (not fids or x["floorId"] in fids) and need <= set(x["amenities"]) and x["capacity"] >= cap
             and r.qb("active") is not False and r.qb("mapped") is not False]      # every room is active and mapped
    return page(r, sorted(found, key=lambda x: x["name"]), room_json)

@route("GET", V2 + r"/rooms/(\d+)")
def room(r, rid):
    return room_json(get(ST.rooms, rid, "Room"))

@route("GET", V2 + "/rooms/amenities/available")
def amenities(r):
    bid, fid = r.qi("buildingId"), r.qi("floorId")
    return sorted({a for x in ST.rooms.values() if (bid is None or ST.floors[x["floorId"]]["buildingId"] == bid)
                   and (fid is None or x["floorId"] == fid) for a in x["amenities"]})

# ---------------------------------------------------------------- desk groups and desks
def windows_of(r, tz_default="UTC"):
    """The booking windows a desk query asks about: from/to, a duration from now, or dates with times."""
    if r.ql("dates"):
        tz = r.q("timeZone") or tz_default
        a, b = ptime(r.q("fromTime") or "00:00"), ptime(r.q("toTime") or "23:59")
        return [(to_utc(datetime.combine(pdate(d), a), tz), to_utc(datetime.combine(pdate(d), b), tz)) for d in r.ql("dates")]
    start = pdt(r.q("from")) or now()
    end = pdt(r.q("to")) or start + timedelta(minutes=int(r.q("duration") or 60))
    return [(start, end)]

def group_filter(r):
    bids, fids = r.qids("buildingId", "buildingIds"), r.qids("floorId", "floorIds")
    name = (r.q("name") or "").lower()
    return [g for g in ST.groups.values() if (not bids or ST.floors[g["floorId"]]["buildingId"] in bids)
            and (not fids or g["floorId"] in fids) and name in g["name"].lower()
            and r.qb("digitised") is not False and r.qb("digitisationEnabled") is not False]   # every plan is digitised

@route("GET", V2 + "/desk-groups/all")
def desk_groups(r):
    out = [group_json(g) for g in sort_by(group_filter(r), r)]
    if r.qb("putEmptyDeskLast"):
        out.sort(key=lambda g: g["totalActiveDesk"] == 0)
    return slice_page(r, out)

@route("GET", V2 + "/desk-groups/check-available-desks(?:/multi-days)?")
def desk_groups_available(r):
    out = [group_json(g, windows_of(r)) for g in sort_by(group_filter(r), r)]
    if r.qb("putEmptyAvailableDeskLast") or r.path.endswith("multi-days"):
        out.sort(key=lambda g: g["totalAvailableDesks"] == 0)
    return out

@route("GET", V2 + r"/desk-groups/(\d+)")
def desk_group(r, gid):
    return group_json(get(ST.groups, gid, "Desk group"))

@route("GET", V2 + r"/desk-groups/(\d+)/authorize")
def desk_group_authorize(r, gid):
    g = get(ST.groups, gid, "Desk group")
    cluster = {**group_json(g), "autoBookingEnabled": bool(g.get("autoBookingEnabled")),
               "desks": [desk_json(d) for d in ST.desks.values() if d["groupId"] == g["id"]]}
    return {"id": g["id"], "authorize": not g.get("allowedUserIds") or r.user["id"] in g["allowedUserIds"], "cluster": cluster}

def desk_filter(r):
    bids, fids = r.qids("buildingIds"), r.qids("floorIds")
    gids, pids = r.qids("deskGroupIds", "groupIds"), r.qids("profileIds")
    return [d for d in ST.desks.values() if (not bids or ST.floors[ST.groups[d["groupId"]]["floorId"]]["buildingId"] in bids)
            and (not fids or ST.groups[d["groupId"]]["floorId"] in fids) and (not gids or d["groupId"] in gids)
            and (not pids or d.get("profileId") in pids)
            and r.qb("digitised") is not False and r.qb("digitisationEnabled") is not False]

@route("GET", V2 + "/desks/all")
def desks(r):
    found = [d for d in desk_filter(r) if r.qb("active") is None or d.get("active", True) == r.qb("active")]
    if r.qb("putNotVisibleDeskLast"):
        found.sort(key=lambda d: not d.get("visible", True))
    return [desk_json(d) for d in slice_page(r, found)]

@route("GET", V2 + "/desks/find-available(?:/multi-days)?/all")
def desks_available(r):
    wins = windows_of(r)
    found = [d for d in desk_filter(r) if r.qb("includeUnavailable") or desk_free(d, wins)]
    return [desk_json(d, wins) for d in found]

@route("GET", V2 + r"/desks/(\d+)")
def desk(r, did):
    return desk_json(get(ST.desks, did, "Desk"))

# ---------------------------------------------------------------- desk reservation profiles (3 at most)
def save_profile(r, p):
    b = get(ST.buildings, r.b("buildingId", p.get("buildingId")), "Building")
    f = get(ST.floors, r.b("floorId"), "Floor") if r.b("floorId") else None
    g = get(ST.groups, r.b("deskGroupId"), "Desk group") if r.b("deskGroupId") else None
    if (f and f["buildingId"] != b["id"]) or (g and (f is None or g["floorId"] != f["id"])):
        raise ApiError(400, "The floor and desk group must lie in the chosen building")
    shift = (r.b("shiftType") or p.get("shiftType") or "").upper().replace("FULLDAY", "FULL_DAY")
    if shift not in ("AM", "PM", "FULL_DAY", "CUSTOM"):
        raise ApiError(400, "The shift type must be AM, PM, FULL_DAY or CUSTOM")
    p.update(name=(r.b("name") or p.get("name") or "").strip(), buildingId=b["id"], floorId=f and f["id"],
             deskGroupId=g and g["id"], shiftType=shift, customStartTime=r.b("customStartTime"),
             customEndTime=r.b("customEndTime"))
    if not p["name"]:
        raise ApiError(400, "The profile needs a name")
    if shift == "CUSTOM":
        a, e = profile_window(p, date.today())
        if e <= a:
            raise ApiError(400, "The custom end time must be after the start time")
    ST.profiles[p["id"]] = p
    return profile_json(p)

@route("POST", V2 + "/desks/reservation/profile")
def create_profile(r):
    mine = [p for p in ST.profiles.values() if p["userId"] == r.user["id"]]
    same = next((p for p in mine if p["name"].lower() == (r.b("name") or "").strip().lower()), None)
    if not same and len(mine) >= 3:
        raise ApiError(400, "You can keep at most 3 desk profiles")
    return save_profile(r, dict(same) if same else {"id": ST.next_id(), "userId": r.user["id"]})

@route("PATCH|PUT", V2 + r"/desks/reservation/profile/(\d+)")
def update_profile(r, pid):
    p = get(ST.profiles, pid, "Desk profile")
    if p["userId"] != r.user["id"]:
        raise ApiError(403, "This profile belongs to someone else")
    return save_profile(r, dict(p))

@route("GET", V2 + "/desks/reservation/profile/availability-user")
def profiles_for_day(r):
    day = pdate(r.q("reservationDate")) if r.q("reservationDate") else None
    return [profile_json(p, day) for p in ST.profiles.values() if p["userId"] == r.user["id"]]

# ---------------------------------------------------------------- reservations
def listing(r, kind, mine):
    a, b = pdt(r.q("from")), pdt(r.q("to"))
    bid, fid, sid = r.qi("buildingId"), r.qi("floorId"), r.qi("roomId")
    out = [x for x in ST.res.values() if x["kind"] == kind and x["state"] == "active"
           and (x["userId"] == r.user["id"] if mine else blocks(x))
           and (a is None or x["end"] > a) and (b is None or x["start"] < b)
           and (bid is None or floor_of(kind, x["spaceId"])["buildingId"] == bid)
           and (fid is None or floor_of(kind, x["spaceId"])["id"] == fid) and (sid is None or x["spaceId"] == sid)]
    return sorted(out, key=lambda x: x["start"])

@route("GET", V2 + "/users/me/reservations/room/all")
def my_room_reservations(r):
    items = listing(r, "room", True)
    if r.q("page"):
        return page(r, items, lambda x: room_res_json(x, r.user))
    return [room_res_json(x, r.user) for x in items]

@route("GET", V2 + "/reservations/room/all")
def room_reservations(r):
    return [room_res_json(x, r.user) for x in listing(r, "room", False)]

@route("GET", V2 + "/reservations/room")
def room_reservations_paged(r):
    p = page(r, listing(r, "room", False), lambda x: room_res_json(x, r.user))
    return {"totalRow": p["totalRow"], "data": p["data"]}

def attendees_of(r):
    out = []
    for a in r.b("attendee") or []:
        u = ST.users.get(a.get("id")) if isinstance(a, dict) else None
        out.append(person(u) if u else {"id": a.get("id"), "name": a.get("name"), "email": a.get("email"),
                                         "avatarUrl": a.get("avatarUrl"), "hideEmail": False})
    return out

@route("POST", V2 + "/reservations/room")
def create_room_reservation(r):
    if r.b("roomId") is None:
        raise ApiError(400, "roomId is required")
    res = book_room(r.user, r.b("roomId"), pdt(r.b("startTime")), pdt(r.b("endTime")), r.b("title"),
                    r.b("description"), attendees_of(r), r.b("reservationMethod"), r.b("hideEventTitle"))
    return room_res_json(res, r.user)

@route("GET", V2 + r"/reservations/room/(\d+)")
def room_reservation(r, rid):
    x = get(ST.res, rid, "Reservation")
    if x["kind"] != "room" or x["state"] != "active":
        raise ApiError(404, f"Reservation {rid} not found")
    return room_res_json(x, r.user)

@route("PUT|PATCH", V2 + r"/reservations/room/(\d+)")
def update_room_reservation(r, rid):
    x = own_res(r.user, rid, "room")
    if status(x) == "ENDED":
        raise ApiError(400, "An ended reservation cannot be changed")
    room = get(ST.rooms, r.b("roomId") or x["spaceId"], "Room")
    start, end = pdt(r.b("startTime")) or x["start"], pdt(r.b("endTime")) or x["end"]
    b = check_times(start, end, "room", room["id"])
    clash = busy("room", room["id"], start, end, skip=x["id"])
    if clash:
        raise ApiError(409, f"{room['name']} is already booked from {when(clash[0]['start'], b['timeZone'])} "
                            f"to {when(clash[0]['end'], b['timeZone'])}")
    if room.get("requiredApproval") and (room["id"] != x["spaceId"] or start != x["start"] or end != x["end"]):
        cancel(x)                     # a changed request to an approval room starts a new request
        new = book_room(r.user, room["id"], start, end, r.b("title") or x["title"],
                        r.b("description", x["description"]), attendees_of(r) if r.b("attendee") is not None
                        else x["attendees"], x["method"], x["hideEventTitle"], check=False)
        return room_res_json(new, r.user)
    x.update(spaceId=room["id"], start=start, end=end, title=r.b("title") or x["title"],
             description=r.b("description", x["description"]))
    if r.b("attendee") is not None:
        x["attendees"] = attendees_of(r)
    return room_res_json(x, r.user)

def cancel(x):
    x["state"] = "cancelled"
    a = ST.approvals.get(x.get("approvalId"))
    if a and a["requestStatus"] == "Pending Approval":
        a.update(requestStatus="Rejected", byRequestor=True, byId=x["userId"], at=now(), reason="Cancelled by requester")

@route("DELETE", V2 + r"/reservations/room/(\d+)")
def delete_room_reservation(r, rid):
    x = own_res(r.user, rid, "room")
    if status(x) == "ENDED":
        raise ApiError(400, "An ended reservation cannot be cancelled")
    cancel(x)

@route("GET", V2 + r"/reservations/room/(\d+)/end")
def end_room_reservation(r, rid):
    end_now(own_res(r.user, rid, "room"))

@route("GET", V2 + r"/reservations/room/(\d+)/extend")
def extend_room_reservation(r, rid):
    x = own_res(r.user, rid, "room")
    extend(x, r.q("duration"))
    return room_res_json(x, r.user)

@route("GET", V2 + "/reservations/room/time-suggestions")
def time_suggestions(r):
    a, b = pdt(r.q("from")) or now(), pdt(r.q("to"))
    length = max(b - a, timedelta(minutes=15)) if b else timedelta(minutes=30)
    fid, need = r.qi("floorId"), r.q("roomProfile")
    cap = int(need) if need and need.isdigit() else 0
    rooms = [x for x in ST.rooms.values() if (fid is None or x["floorId"] == fid) and x["capacity"] >= cap]
    out = []
    for i in range(16):
        s = a + timedelta(minutes=30 * i)
        free = [x for x in rooms if not busy("room", x["id"], s, s + length)]
        if free and s + length > now():
            out.append({"timeSlot": {"from": iso(s), "to": iso(s + length)},
                        "availableRooms": [room_json(x) for x in free], "numberOfRooms": len(free)})
        if len(out) == 5:
            break
    return out

@route("GET", V2 + "/users/me/reservations/desk/?")
def my_desk_reservations_paged(r):
    return page(r, listing(r, "desk", True), lambda x: desk_res_json(x, r.user))

@route("GET", V2 + "/users/me/reservations/desk/all")
def my_desk_reservations(r):
    return [desk_res_json(x, r.user) for x in listing(r, "desk", True)]

def desk_times(r, desk_id):
    b = bld_of("desk", int(desk_id))
    start = pdt(r.b("startTime")) or now()
    end = pdt(r.b("endTime"))
    if not end:
        minutes = r.b("duration")
        end = start + timedelta(minutes=int(minutes)) if minutes else \
            to_utc(datetime.combine(to_local(start, b["timeZone"]).date(), ptime(b["dailyEndTime"])), b["timeZone"])
    return start, end

@route("POST", V2 + "/reservations/desk")
def create_desk_reservation(r):
    get(ST.desks, r.b("deskId"), "Desk")
    x = book_desk(r.user, r.b("deskId"), *desk_times(r, r.b("deskId")), r.b("reservationMethod"))
    return desk_res_json(x, r.user)

@route("POST", V2 + "/reservations/desk/groups/multi-days")
def create_desk_reservations_multi_days(r):
    d = get(ST.desks, r.b("deskId"), "Desk")
    tz = r.b("timeZone") or bld_of("desk", d["id"])["timeZone"]
    dates = r.b("dates") or []
    if not dates:
        raise ApiError(400, "Pick at least one date")
    a, e = ptime(r.b("fromTime")), ptime(r.b("toTime"))
    wins = [(to_utc(datetime.combine(pdate(x), a), tz), to_utc(datetime.combine(pdate(x), e), tz)) for x in dates]
    made = []
    try:
        for s, t in wins:          # all days or none: a refused day undoes the ones before it
            made.append(book_desk(r.user, d["id"], s, t, "APP"))
    except ApiError:
        for x in made:
            del ST.res[x["id"]]
        raise

@route("PUT|PATCH", V2 + "/reservations/desk/extend")
def extend_desk_reservation(r):
    extend(own_res(r.user, r.b("deskReservationId"), "desk"), r.b("duration"))

@route("GET", V2 + r"/reservations/desk/(\d+)/end")
def end_desk_reservation(r, rid):
    end_now(own_res(r.user, rid, "desk"))

@route("DELETE", V2 + r"/reservations/desk/(\d+)")
def delete_desk_reservation(r, rid):
    x = own_res(r.user, rid, "desk")
    if status(x) == "ENDED":
        raise ApiError(400, "An ended reservation cannot be cancelled")
    cancel(x)

@route("GET", V2 + "/reservations/desk/colleague/current")
def colleagues(r):
    who, bid, fid, gid = (r.q("creator") or "").lower(), r.qi("buildingId"), r.qi("floorId"), r.qi("deskGroupId")
    t = now()
    out = []
    for x in listing(r, "desk", False):
        d = ST.desks[x["spaceId"]]
        g = ST.groups[d["groupId"]]
        f, u = ST.floors[g["floorId"]], ST.users.get(x["userId"])
        b = ST.buildings[f["buildingId"]]
        today = to_local(t, b["timeZone"]).date()
        if (u and u["id"] != r.user["id"] and (who in u["name"].lower() or who in u["email"].lower())
                and x["end"] > t and to_local(x["start"], b["timeZone"]).date() <= today
                and (bid is None or b["id"] == bid) and (fid is None or f["id"] == fid) and (gid is None or g["id"] == gid)):
            out.append({"id": x["id"], "name": u["name"], "buildingId": b["id"], "buildingName": b["name"],
                        "creatorId": u["id"], "creatorName": u["name"], "deskGroupId": g["id"], "deskGroupName": g["name"],
                        "deskId": d["id"], "deskName": d["name"], "endTime": iso(x["end"]), "floorId": f["id"],
                        "floorName": f["name"], "startTime": iso(x["start"]), "timeZone": b["timeZone"]})
    return out

@route("GET", V2 + r"/reservations/desk/colleague/(\d+)")
def colleague_reservation(r, rid):
    x = get(ST.res, rid, "Reservation")
    if x["kind"] != "desk" or not blocks(x):
        raise ApiError(404, f"Reservation {rid} not found")
    return desk_res_json(x, r.user)

@route("GET", V2 + "/users/me/reservations/combine/weekly/count")
def weekly_count(r):
    tz = r.q("timeZone") or "UTC"
    first, last = pdate(r.q("from")), pdate(r.q("to"))
    if (last - first).days > 62:
        raise ApiError(400, "Ask for at most two months at a time")
    mine = [x for x in ST.res.values() if x["userId"] == r.user["id"] and blocks(x)]
    bid = r.user.get("preferredBuildingId") or 0
    days = []
    for i in range((last - first).days + 1):
        day = first + timedelta(days=i)
        on = [x for x in mine if to_local(x["start"], tz).date() == day]
        rooms_n = sum(1 for x in on if x["kind"] == "room")
        days.append({"buildingId": bid, "countDeskReservation": len(on) - rooms_n, "countRoomReservation": rooms_n,
                     "countTotal": len(on), "date": day.isoformat(), "timeZone": tz})
    return {"buildingId": bid, "dailyCounts": days}

# ---------------------------------------------------------------- QR, check-in, wayfinder
def space_by_code(code):
    code = unquote(code or "").strip()
    for kind, coll in (("room", ST.rooms), ("desk", ST.desks)):
        for x in coll.values():
            if x.get("qr", f"QR-DESK-{x['id']}") == code:
                return kind, x
    raise ApiError(404, "This QR code is not recognised")

@route("GET", V2 + "/qr")
def decode_qr(r):
    kind, x = space_by_code(r.q("code"))
    f = floor_of(kind, x["id"])
    ids = {"FID": f["id"], "BID": f["buildingId"], "SID": x["id"] if kind == "room" else 0, "DID": x["id"] if kind == "desk" else 0}
    return {"status": "OK", "code": 200, "message": f"{kind} {x['name']}", "aclass": kind,
            **ids, **{k.lower(): v for k, v in ids.items()}}

@route("GET", V2 + r"/check-in/(room|desk)/reservations/([^/]+)")
def checkin_candidates(r, kind, code):
    k, x = space_by_code(code)
    if k != kind:
        raise ApiError(400, f"This QR code is not a {kind} code")
    found = [res for res in listing(r, kind, True) if res["spaceId"] == x["id"] and checkin_open(res)]
    if not found:
        raise ApiError(404, f"You have no reservation at {x['name']} to check in to now")
    return [res_json(res, r.user) for res in found]

@route("POST", V2 + r"/check-in/(room|desk)")
def check_in(r, kind):
    x = own_res(r.user, r.b("reservationId"), kind)
    k, space = space_by_code(r.b("qr"))
    if k != kind or space["id"] != x["spaceId"]:
        raise ApiError(400, f"This QR code does not belong to the reserved {kind}")
    if x["checkedIn"]:
        raise ApiError(409, "You have already checked in")
    if not checkin_open(x):
        raise ApiError(400, "Check-in opens 15 minutes before the start and closes 15 minutes after it")
    x["checkedIn"] = True

@route("POST", V2 + r"/qr/wf/book/(room|desk)")
def wayfinder_book(r, kind):
    k, x = space_by_code(r.b("code"))
    if k != kind:
        raise ApiError(400, f"This QR code is not a {kind} code")
    t = now()
    if kind == "room":
        if x.get("requiredApproval"):
            raise ApiError(400, f"{x['name']} needs approval; request it from the room's page")
        res = book_room(r.user, x["id"], t, t + timedelta(minutes=30), "Wayfinder booking", "", [], "QR", False)
    else:
        b = bld_of("desk", x["id"])
        close = to_utc(datetime.combine(to_local(t, b["timeZone"]).date(), ptime(b["dailyEndTime"])), b["timeZone"])
        res = book_desk(r.user, x["id"], t, max(close, t + timedelta(hours=1)), "QR")
    res["checkedIn"] = True
    return res_json(res, r.user)

# ---------------------------------------------------------------- room approvals
STATUS_NAMES = {"approved": "Approved", "rejected": "Rejected", "pending approval": "Pending Approval", "pending": "Pending Approval"}

def approvals_filtered(r, pred):
    wanted = {STATUS_NAMES[s.strip().lower()] for s in r.ql("requestStatuses") if s.strip().lower() in STATUS_NAMES}
    items = [a for a in ST.approvals.values() if pred(a) and (not wanted or a["requestStatus"] in wanted)]
    return sorted(items, key=lambda a: a["requestedTime"], reverse=True)

def approver_of(u, a):
    return u["id"] in ST.rooms[ST.res[a["resId"]]["spaceId"]].get("approverIds", [])

@route("GET", V2 + "/approval/room/request")
def approvals_to_decide(r):
    return page(r, approvals_filtered(r, lambda a: approver_of(r.user, a)), approval_json)

@route("GET", V2 + "/approval/room/request/requestor/all")
def my_approval_requests(r):
    return [approval_json(a) for a in approvals_filtered(r, lambda a: ST.res[a["resId"]]["userId"] == r.user["id"])]

def decide(r, aid, verdict):
    a = get(ST.approvals, aid, "Approval request")
    res = ST.res[a["resId"]]
    if (verdict == "cancel" and res["userId"] != r.user["id"]) or (verdict != "cancel" and not approver_of(r.user, a)):
        raise ApiError(403, "You may not act on this request")
    if a["requestStatus"] != "Pending Approval":
        raise ApiError(409, f"This request is already {a['requestStatus'].lower()}")
    room = ST.rooms[res["spaceId"]]
    if verdict == "cancel":
        return cancel(res)
    a.update(requestStatus=verdict, byId=r.user["id"], at=now(), reason=r.b("reason") if verdict == "Rejected" else None)
    ST.notify(res["userId"], f"Booking {verdict.lower()}", f"{room['name']}: {res['title']}"
              + (f" ({a['reason']})" if a["reason"] else ""), "workflow")

@route("POST", V2 + r"/approval/room/request/approve/(\d+)")
def approve(r, aid):
    decide(r, aid, "Approved")

@route("POST", V2 + r"/approval/room/request/reject/(\d+)")
def reject(r, aid):
    decide(r, aid, "Rejected")

@route("POST", V2 + r"/approval/room/request/cancel/(\d+)")
def cancel_request(r, aid):
    decide(r, aid, "cancel")

# ---------------------------------------------------------------- notifications, push tokens, news, service requests
@route("GET", NOTIF + "/scheduling/push-notif")
def notifications(r):
    sources = set(r.ql("source"))
    items = sorted((n for n in ST.notifications.values() if n["userId"] == r.user["id"]
                    and (not sources or n["source"] in sources)), key=lambda n: n["at"], reverse=True)
    p, count = max(1, int(r.q("page") or 1)), max(1, int(r.q("count") or 10))
    return {"pagination": {"page": p, "total_data": len(items)},
            "data": [notification_json(n) for n in items[(p - 1) * count:p * count]]}

@route("PATCH", NOTIF + r"/([\w-]+)/push-notif/(\d+)")
def notification_status(r, app, nid):
    n = get(ST.notifications, nid, "Notification")
    if n["userId"] != r.user["id"]:
        raise ApiError(404, f"Notification {nid} not found")
    n["status"] = r.b("status") or "opened"

@route("POST", NOTIF + "/scheduling/push-notif/token")
def register_push_token(r):
    if not r.b("fcm_token") or not r.b("mac_address"):
        raise ApiError(400, "fcm_token and mac_address are required")
    ST.push_tokens[r.b("mac_address")] = {"userId": r.user["id"], "token": r.b("fcm_token")}

@route("DELETE", NOTIF + r"/([\w-]+)/push-notif/token/([^/]+)")
def delete_push_token(r, app, mac):
    mac = unquote(mac)
    if ST.push_tokens.get(mac, {}).get("userId") == r.user["id"]:
        del ST.push_tokens[mac]

@route("GET", r"/p/newsfeed/api/v1/ss/(\d+)/post/mobile")
def news(r, bid):
    b = get(ST.buildings, bid, "Building")
    t = now()
    out = []
    for n in ST.news.values():
        if n["building_id"] != b["id"]:
            continue
        start = (t - timedelta(days=n["daysAgo"])).replace(minute=0, second=0)
        out.append({"id": n["id"], "title": n["title"], "description": n["description"], "post_type_id": n["post_type_id"],
                    "building_id": b["id"], "start_date": iso(start), "end_date": iso(start + timedelta(days=30)),
                    "created_at": iso(start), "created_by": "1", "created_by_name": n["created_by_name"],
                    "modified_at": iso(start), "modified_by": "1", "modified_by_name": n["created_by_name"],
                    "post_options": {"text_alignment": "left"},
                    "post_images": [{"image_id": n["id"], "image_url": url("news", n["id"])}] if n.get("image") else []})
    out.sort(key=lambda n: n["start_date"], reverse=(r.q("sort") or "start_date-").endswith("-"))
    return {"pagination": {"page": 1, "total_data": len(out)}, "data": out}

@route("GET", V2 + "/service-requests/categories")
def service_categories(r):
    get(ST.buildings, r.q("ssSiteId") or r.user.get("preferredBuildingId"), "Building")
    return [c for c in ST.categories if c["active"]]

@route("POST", V2 + "/service-requests")
def service_submit(r):
    parts = multipart(r)
    text = {k: v[0][2].decode("utf-8", "replace") for k, v in parts.items() if v[0][0] is None}
    category = next((c for c in ST.categories if str(c["id"]) == (text.get("categoryId") or r.q("categoryId"))), None)
    photos = [f for k, v in parts.items() for f in v if f[0] is not None]
    if not category or not photos:
        raise ApiError(400, "A service request needs a valid category and at least one photo")
    ST.service_requests.append({"userId": r.user["id"], "category": category["name"], "fields": text, "photos": len(photos)})
    print(f"[service request] #{len(ST.service_requests)} {category['name']} from {r.user['email']}, {len(photos)} photos: {text}", flush=True)
    return f"Service request #{len(ST.service_requests)} submitted"

# ---------------------------------------------------------------- pictures
@route("GET", r"/files/(floorplan|room|news|logo)/(\d+)\.png", auth=False)
def picture(r, kind, i):
    w, h, colour = PICTURES[kind]
    return ("image/png", png(w, h, colour))

@route("GET", r"/files/avatar/(\d+)", auth=False)
def avatar(r, uid):
    f = ST.avatars.get(int(uid))
    if not f:
        raise ApiError(404, "No picture for this user")
    return (f[1] or "application/octet-stream", f[2])

# ---------------------------------------------------------------- HTTP
class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def serve(self):
        u = urlsplit(self.path)
        path = re.sub("/+", "/", "/" + u.path)
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        status, ctype, body = 200, "application/json", b""
        with LOCK:
            try:
                ST.base = "http://" + (self.headers.get("Host") or f"{ARGS.host}:{ARGS.port}")
                req = Req(self.command, path, parse_qs(u.query, keep_blank_values=True), self.headers, raw)
                hits = [(methods, fn, auth, m) for methods, rx, auth, fn in ROUTES for m in [rx.match(path)] if m]
                hit = next(((fn, auth, m) for methods, fn, auth, m in hits if self.command in methods), None)
                if not hit:
                    raise ApiError(405 if hits else 404, f"No endpoint {self.command} {path}")
                fn, auth, m = hit
                if MAINTENANCE and fn is not maintenance_status and not path.startswith("/files/"):
                    raise ApiError(503, "The service is under maintenance")
                if auth:
                    req.user = authenticate(req)
                out = fn(req, *m.groups())
                if isinstance(out, tuple):
                    ctype, body = out
                elif out is not None:
                    body = json.dumps(out, ensure_ascii=False).encode()
            except ApiError as e:
                status, body = e.status, json.dumps(error_body(e.status, e.message, e.number)).encode()
            except (ValueError, TypeError, KeyError) as e:
                status, body = 400, json.dumps(error_body(400, f"Bad request: {e!r}")).encode()
            except Exception as e:
                traceback.print_exc()
                status, body = 500, json.dumps(error_body(500, f"Server error: {e!r}")).encode()
        self.send_response(status)
        if body:
            self.send_header("Content-Type", ctype + ("; charset=utf-8" if ctype == "application/json" else ""))
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    do_GET = do_POST = do_PUT = do_PATCH = do_DELETE = serve

if __name__ == "__main__":
    ap = argparse.ArgumentParser(description="Stand-in for the booking server")
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--port", type=int, default=8765)
    ap.add_argument("--maintenance", action="store_true", help="report maintenance (503) on every call")
    ap.add_argument("--low-score", action="store_true", help="score every sign-in's reCAPTCHA low (puzzle challenge)")
    ap.add_argument("--token-minutes", type=int, default=60, help="lifetime of an access token")
    ap.add_argument("--seed", default=str(Path(__file__).with_name("seed.json")))
    ARGS = ap.parse_args()
    MAINTENANCE = ARGS.maintenance
    SEED = json.loads(Path(ARGS.seed).read_text())
    ST = State(SEED, ARGS.token_minutes)
    ST.seed_reservations(SEED)
    print(f"Booking server stand-in on http://{ARGS.host}:{ARGS.port}/" + (" (maintenance)" if MAINTENANCE else ""))
    for u in ST.users.values():
        print(f"  {u['email']:<16} {u['password']}  {u['name']}", flush=True)
    ThreadingHTTPServer((ARGS.host, ARGS.port), Handler).serve_forever()
