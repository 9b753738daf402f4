/*
 * Result wrapping a list of recommended-app VOs. The list is held by reference and stays null
 * until setRecommendAppList runs.
 */
package com.telrador.kids.base.vo.client.other;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

public class CRecommendAppResult extends CBaseResult {
    private static final long serialVersionUID = -8969197937126234443L;

    private List<CRecommendAppInfoVO> recommendAppList;

    public List<CRecommendAppInfoVO> getRecommendAppList() {
        return recommendAppList;
    }

    public void setRecommendAppList(List<CRecommendAppInfoVO> recommendAppList) {
        this.recommendAppList = recommendAppList;
    }
}
