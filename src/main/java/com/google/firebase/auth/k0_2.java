/*
 * Abstract subclass of z_2 that declares no members of its own.
 */
package com.google.firebase.auth;

public abstract class k0_2
extends z_2 {
}
