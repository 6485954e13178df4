/*
 * Holds one mutable scaling factor, starting at 1.5, for whoever shares the instance.
 */
package app.calendar.items

class ScaleSettings {
    var scalingFactor = 1.5f
}
