// Stand-in for the veltevio SDK's IGPApi: the type of a plugin's API objects, built with a Context.
package com.veltevio.sdk.access;

public interface IGPApi {
}
