package com.tornelor.push

/** The push code reads the same flavour flags. */
typealias BuildFlavor = com.tornelor.flavor.BuildFlavor
