// Stand-in for Fabric's Kit: a service that Fabric.with starts (none runs here).
package io.fabric.sdk.android;

public interface Kit {
}
