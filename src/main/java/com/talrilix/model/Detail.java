package com.talrilix.model;

public class Detail {
}
