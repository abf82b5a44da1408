package com.symeto.huiche.message;

// Value type of MyBrandCarTypeActivity's (unused) search cache; it has no members.
public class SubSearchCarMessage {
}
