/*
 * Callback receiving a completed direction request's DirectionResult and its integer tag.
 */
package pe.com.renlerel.http;

import pe.com.renlerel.bean.direction.DirectionResult;

public interface IHttpDirectionCallBack {

	void onCompleteRequestDirectionPoints(DirectionResult directionResult, int  tag);

}
