/*
 * Turns the evaluation-list reply into an AppariseListParam, reading counter and each
 * appEvaluationList entry only when resultCode equals Constant.SECCESS. appariseList is set even
 * on failure, so callers get an empty list rather than null; a null body gives a default
 * AppariseListParam.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.AppariseListParam;
import com.lanraria.onlinemart.bean.AppariseParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppariseListParser extends BaseParser<AppariseListParam> {

	@Override
	public AppariseListParam parseJSON(String json) throws JSONException {
		AppariseListParam appariseListParam;
		if (super.checkResponse(json) != null) {
			appariseListParam = new AppariseListParam();
			List<AppariseParam> appariseList = new ArrayList<AppariseParam>();
			JSONObject jsonObject = new JSONObject(json);
			appariseListParam.resultCode = jsonObject.getInt("resultCode");
			appariseListParam.info = jsonObject.getString("info");
			if (appariseListParam.resultCode == Constant.SECCESS) {
				appariseListParam.counter = jsonObject.getInt("counter");

				// A missing or JSON-null appEvaluationList leaves the list empty while counter is
				// still taken from the reply.
				if (!jsonObject.isNull("appEvaluationList")) {
					JSONArray ja = jsonObject.getJSONArray("appEvaluationList");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = (JSONObject) ja.get(i);
						// Every entry must hold all four keys; one missing key aborts the whole
						// parse with JSONException.
						AppariseParam apParam = new AppariseParam();
						apParam.custName = jo.getString("custName");
						apParam.totalGrade = jo.getString("totalGrade");
						apParam.addTime = jo.getString("addTime");
						apParam.evaluationDesc = jo
								.getString("evaluationDesc");

						appariseList.add(apParam);
					}
				}

			}
			appariseListParam.appariseList = appariseList;
		} else {
			appariseListParam = new AppariseListParam();
		}
		return appariseListParam;
	}

}
