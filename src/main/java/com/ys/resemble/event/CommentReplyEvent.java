package com.ys.resemble.event;

/** A reply was asked for. */
public class CommentReplyEvent {
}
