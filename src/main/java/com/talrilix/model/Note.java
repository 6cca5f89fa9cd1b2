package com.talrilix.model;

public class Note {
}
