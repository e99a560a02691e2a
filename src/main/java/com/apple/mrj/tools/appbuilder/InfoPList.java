package com.apple.mrj.tools.appbuilder;

/**
 * The property list of an application bundle, written to the
 * bundle's <CODE>Contents/Info.plist</CODE> file.
 *
 * @see PList
 */
public class InfoPList extends PList {
}
