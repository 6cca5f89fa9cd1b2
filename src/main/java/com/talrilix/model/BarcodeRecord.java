package com.talrilix.model;

public class BarcodeRecord {
}
