/*
 * Stand-in for Fabric's Kit (io.fabric.sdk.android:fabric), which no registry here serves.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
