/*
 * Collects the date and time pattern strings used across the app, one enum entry per pattern, so
 * callers pick a layout by entry and hand its pattern to a formatter.
 */
package io.solrerio.domain

/**
 * Entry names follow their mixed-case patterns, so the enum naming lint check is silenced.
 */
@Suppress("EnumEntryName")
enum class SolrerioDateFormat(val pattern: String) {
    HHmmss("HH:mm:ss"),
    HHmm("HH:mm"),
    Mmm("MMM"),
    Yyyy("yyyy"),
    Mmyy("MMyy"),
    MmmSyy("MMM yy"),
    MmmHyy("MMM-yy"),
    MmSlyy("MM/yy"),
    MmmmSyy("MMMM yy"),
    Mmmmyyyy("MMMMyyyy"),
    MmmmSyyyy("MMMM yyyy"),
    MmmSyyyy("MMM yyyy"),
    MmmHyyyy("MMM-yyyy"),
    DdCSyyyy("dd, yyyy"),
    DdSMMMSyyyy("dd MMM yyyy"),
    ESddSMMMSyyyy("E, dd MMM yyyy"),
    EEEEMMMd("EEEE, MMM d"),
    Mmddyy("MMddyy"),
    Mmddyyyy("MMddyyyy"),
    DdSMMMMSyyyySHHCmm("dd MMMM yyyy HH:mm"),
    DdSMMMSyyyySHHCmm("dd MMM yyyy HH:mm"),
    MmHddHyyyy("MM-dd-yyyy"), //  H for Hyphen
    MmmSdd("MMM dd"),
    MmmSddCSyyyy("MMM dd, yyyy"),
    MmmmSddCSyyyy("MMMM dd, yyyy"),
    DdSMmmmSyyyy("dd MMMM yyyy"),
    HHmmCDdSMMMCSyyyy("HH:mm, dd MMM yyyy"),
    IsoSec("yyyy-MM-dd'T'HH:mm:ss"),
    IsoMsec("yyyy-MM-dd'T'HH:mm:ssXXX"),//shows timezone
    /**
     * The quoted 'Z' prints as a literal letter, so no zone offset is read or written.
     */
    IsoMsecLong("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),

    Yyyymm("yyyyMM"),
    YyyySmmm("yyyy MMM"),
    YyyySlmm("yyyy/MM"),
    YyyySmmmm("yyyy MMMM"),
    YyyyCSdd("yyyy, dd"),
    Yymmdd("yyMMdd"),
    Yyyymmdd("yyyyMMdd"),
    YyyySlmmSldd("yyyy/MM/dd"),
    YyyyHmmHdd("yyyy-MM-dd"),
    YyyyHmmHddSHHmm("yyyy-MM-dd HH:mm"),
    YyyyCSmmmSdd("yyyy, MMM dd"),
    YyyyCSmmmmSdd("yyyy, MMMM dd"),
    /**
     * Single M and d drop zero padding, so month 3 prints as 3, unlike the 03 of YyyySMMSddKR.
     */
    YyyySmmmmSddKO("yyyy년 M월 d일"),
    YyyySmmmmSddJA("yyyy年 MM月 dd日"),
    HHmmCYyyySmmmmSddJA("HH:mm, yyyy年 MM月 dd日"),
    YyyySMMSddKR("yyyy년 MM월 dd일"),
    HHmmCYyyySMMSddKR("HH:mm, yyyy년 MM월 dd일"),
    /**
     * Lowercase hh is the 12-hour clock, and aa adds the AM/PM marker.
     */
    HhDDmmSAMPM("hh:mm aa");
}
