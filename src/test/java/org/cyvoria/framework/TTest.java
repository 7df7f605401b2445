/*
 * Sets T.cLang to each of the two language tables in turn and asserts that T.f finds every key in
 * CALLED, failing on any result that starts with the "?lang?:" prefix.
 */
package org.cyvoria.framework;

import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;

public class TTest {
	/** Keys as the callers pass them. */
	static final String[] CALLED = {"Bluetooth не установлен\nнельзя подключиться",
			"Bluetooth выключен.\nнажмите чтобы включить.", "...Устойство говорит,\n что оно перезагружается...",
			"Ясно,\nдавай попробуем", "Разъединено. \n Устройство отказало в подключении ?", "Открыть\nв демо-режиме",
			"Перезагрузить\nмикроконтроллер", "Реж.перевод.огня", "Инверт. перевод.",
			"Устройство сейчас отключится.\n Повторите операцию подключения \n и сопряжения с телефоном."};

	/**
	 * T.cLang is shared static state, so it is set back to the Russian table after each test.
	 */
	@After
	public void russianAgain() {
		T.cLang = T.lang_RU;
	}

	@Test
	public void bothTablesHoldTheKeysThatCallersPass() {
		for (java.util.Hashtable<String, String> table : new java.util.Hashtable[] {T.lang_RU, T.lang_EN}) {
			T.cLang = table;
			for (String key : CALLED) assertFalse(key, T.f(key).startsWith("?lang?:"));
		}
	}
}
