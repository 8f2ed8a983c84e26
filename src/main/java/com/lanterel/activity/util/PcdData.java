package com.lanterel.activity.util;

/**
 * Province, city and district data for the address form. NewAddresActivity keeps one but reads
 * nothing from it: its lists come straight from the "setting_addr_data" replies.
 */
public class PcdData {
}
