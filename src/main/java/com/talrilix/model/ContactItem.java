package com.talrilix.model;

public class ContactItem {
}
