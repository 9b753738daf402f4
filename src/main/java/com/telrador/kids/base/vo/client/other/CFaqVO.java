/*
 * One FAQ entry pairing a question with its answer. Both are plain strings that stay null until
 * set.
 */
package com.telrador.kids.base.vo.client.other;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 常见问题
 */
public class CFaqVO extends CAbstractModel {

	private static final long serialVersionUID = -1571325788844392665L;

	private String question;//问题
	private String answer;//答案

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

}
