package com.ys.resemble.entity;

/** One page of a rank list's videos, shaped as a topic's page. */
public class RankVideoEntry extends VideoMoreEntry {
}
