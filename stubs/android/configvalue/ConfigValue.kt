// Stand-in for Firebase Remote Config's value (a string and where it came from), which can't be had here: the
// served firebase-config keeps its constructor internal. source: 2 activated, 1 default, 0 none
// (app/legacy/callbacks/MultiCallback).
package configvalue

class ConfigValue(val value: String, val source: Int)
