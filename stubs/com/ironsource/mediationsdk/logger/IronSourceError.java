// Stand-in for the IronSource SDK's IronSourceError: why a video could not be shown (never raised here).
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
