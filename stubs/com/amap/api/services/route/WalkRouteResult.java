/*
 * Stand-in for the AMap route search service (not served by any registry): a walking answer.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class WalkRouteResult {

	private final LatLonPoint startPos;
	private final LatLonPoint targetPos;
	private final List<WalkPath> paths;

	WalkRouteResult(LatLonPoint startPos, LatLonPoint targetPos, WalkPath path) {
		this.startPos = startPos;
		this.targetPos = targetPos;
		this.paths = Collections.singletonList(path);
	}

	public List<WalkPath> getPaths() {
		return paths;
	}

	public LatLonPoint getStartPos() {
		return startPos;
	}

	public LatLonPoint getTargetPos() {
		return targetPos;
	}
}
