/*
 * Holds the program's user-interface strings as translation tables keyed by the Russian source
 * text, and turns such a key into the text for one chosen language. Two tables are filled during
 * class initialization: one whose values mostly repeat their keys, and one with English values.
 * Both are registered under a language code in a third table. Static fields are initialized in
 * textual order, so the code and both tables exist before the registry is built and before the
 * current table is picked from it. Callers pass the exact Russian text to f and display whatever
 * string comes back.
 */
package org.cyvoria.framework;

import java.util.Hashtable;

/**
 * All state is static: the language code, the two per-language tables, the registry of tables and
 * the one table selected when the class is loaded. All reads go through f.
 */
public class T {

    /**
     * Language code, read only once, by the initializer of cLang, to choose a table from
     * langsArray. It must be one of the codes registered there, "RU" or "EN". Assigning a new
     * value after T has been loaded leaves cLang unchanged, because nothing else reads this field.
     */
    public static String lang="RU";
    /**
     * Russian table. Each key is the exact text a caller passes to f, and each value is what f
     * returns. The double-brace form declares an anonymous subclass of Hashtable whose instance
     * initializer runs these put calls while the object is built. Lookup uses String.equals, so a
     * key matches only if every space, newline and quote is identical.
     */
    public static Hashtable<String, String>lang_RU = new Hashtable<String,String>() {
        {
            put("да","да");
            put("нет","нет");
            put("Конфигуратор ВВД-систем","Конфигуратор ВВД-систем");
            // The backslash-quote escapes place literal double quotes in both the key and the
            // value, so a caller's text must contain those quotes to find this entry.
            put("\"Proteus-2\" и \"PRO-T\"","\"Proteus-2\" и \"PRO-T\"");
            put("Подключиться","Подключиться");
            put("Bluetooth не установлен\nнельзя подключиться","Bluetooth не установлен\nнельзя подключиться");
            // Here the value differs from the key. It adds a space at the start, around the
            // newline and at the end. Under RU the displayed text is therefore not the key itself,
            // while lookups still need the key without those extra spaces.
            put("Bluetooth выключен.\nнажмите чтобы включить."," Bluetooth выключен. \n нажмите чтобы включить. ");
            put( " запрашиваю \n статус Bluetooth "," запрашиваю \n статус Bluetooth ");
            put( "демо-режим" , "демо-режим" );
            put( "<< панель отладки BT-соединения " , "<< панель отладки BT-соединения " );
            put( "Статус Bluetooth /n не известен." , "Статус Bluetooth /n не известен." );
            put( "подключаюсь" , "подключаюсь");
            put( "подождите немного" , "подождите немного");
            put( "Соединение установлено" , "Соединение установлено");
            put( "Пробуем запросить тип устройства" , "Пробуем запросить тип устройства");
            put( "ждем 40 байт в течении 5 сек" , "ждем 40 байт в течении 5 сек");
            put( "WARNING, получили <5 байт\n Думаю, что в приводе нет прошивки." , "WARNING, получили <5 байт\n Думаю, что в приводе нет прошивки.");
            put( "WARNING, получили" , "WARNING, получили");
            put( "байт... ПОЧЕМУ?!" , "байт... ПОЧЕМУ?!");
            put( "пробуем проигнорировать." , "пробуем проигнорировать.");
            put( "...Устойство говорит,\n что оно перезагружается..." , "...Устойство говорит,\n что оно перезагружается...");
            put( "...ok, загрузились" , "...ok, загрузились");
            put( "В приводе нет прошивки \n или он ждет обновления.\n \n Выберите файл с прошивкой." , "В приводе нет прошивки \n или он ждет обновления.\n \n Выберите файл с прошивкой.");
            // The key and value are split across two source lines but are still two plain string
            // literals passed to one put call. The trailing newline is part of the key and must be
            // in the caller's text.
            put( "ОШИБКА [0A-00595]\nПодключились, но \nне могу разобрать \nидентификатор устройства: \n" ,
                 "ОШИБКА [0A-00595]\nПодключились, но \nне могу разобрать \nидентификатор устройства: \n");
            put( "ОТВЕТ УСТРОЙСТВА: \n" , "ОТВЕТ УСТРОЙСТВА: \n");
            put( "не отключаемся, \n но думаю, что ничего \n настроить не получится." ,
                 "не отключаемся, \n но думаю, что ничего \n настроить не получится.");
            put( "Ясно,\nдавай попробуем" , "Ясно,\nдавай попробуем");
            put( "Подключились \n и залогонились. \n Можно редактировать настройки." ,
                 "Подключились \n и залогонились. \n Можно редактировать настройки.");
            put( "ИСТЕК ТАЙМАУТ ПОДКЛЮЧЕНИЯ" , "ИСТЕК ТАЙМАУТ ПОДКЛЮЧЕНИЯ");
            // The value carries a leading space that the key lacks, so the RU output differs from
            // the key by that one character.
            put( "Попробуйте подключиться \n ещё раз ?" , " Попробуйте подключиться \n ещё раз ?");
            put( "Вернуться\n к меню" , "Вернуться\n к меню");
            put( "Разъединено. \n Устройство отказало в подключении ?" , "Разъединено. \n Устройство отказало в подключении ?");
            put( "Похоже, в вашем телефоне \n нет поддержки Bluetooth. \n Не могу так работать." ,
                 "Похоже, в вашем телефоне \n нет поддержки Bluetooth. \n Не могу так работать.");
            put( "не могу определить \n статус Bluetooth" , "не могу определить \n статус Bluetooth");
            put( "Открыть\nв демо-режиме" , "Открыть\nв демо-режиме");
            // Each put with an empty key replaces the previous mapping for that key. These
            // repeated lines, and the ones further down, therefore leave exactly one empty-key
            // entry in lang_RU. lang_EN has no such entry.
            put( "","");
            put( "","");
            put( "","");
            put( "","");
            put( "","");
            put( "","");
            put( "","");
            put( "","");
            put( "","");
            // The leading and trailing spaces make this a different key from the unpadded
            // "ОПЕРАЦИИ с MCU" further down. Both entries exist side by side, and a caller gets
            // whichever one matches its exact text.
            put( " ОПЕРАЦИИ с MCU ", " ОПЕРАЦИИ с MCU ");
            put( "Обновляю прошивку", "Обновляю прошивку");
            put( "Обновляю настройки", "Обновляю настройки");
            put( "Очищаем память (3 сек)", "Очищаем память (3 сек)");
            put( "Обновить прошивку\n(.protrom)" , "Обновить прошивку\n(.protrom)" );
            put( "Вернуть к заводским\nнастройкам" , "Вернуть к заводским\nнастройкам" );
            put( "Сохранить настройки\nв память", "Сохранить настройки\nв память");
            put( "Перезагрузить\nмикроконтроллер", "Перезагрузить\nмикроконтроллер");
            put( "Поменять\nBluetooth PIN/Name", "Поменять\nBluetooth PIN/Name");
            put( "Default\nBluetooth Name/PIN", "Default\nBluetooth Name/PIN");
            put( "... минуту ...", "... минуту ...");
            put( "Возникла ошибка \n при установке параметра", "Возникла ошибка \n при установке параметра");
            put( "код ошибки", "код ошибки");
            put( "Ошибка при проведении операции.", "Ошибка при проведении операции.");
            put( "Операция завершена", "Операция завершена");
            // The value has a space before the first newline that the key does not have. A caller
            // still looks it up with the unspaced key.
            put( "Устройство сейчас отключится.\n Повторите операцию подключения \n и сопряжения с телефоном.",
                 "Устройство сейчас отключится. \n Повторите операцию подключения \n и сопряжения с телефоном.");
            put( "Извините, пункт меню\nбудет реализован\nв следующей версии\nпрограммы.",
                 "Извините, пункт меню\nбудет реализован\nв следующей версии\nпрограммы.");
            put( "Сбросить Bluetooth имя и pin-код на дефолтные?", "Сбросить Bluetooth имя и pin-код на дефолтные?");
            put( "N->P", "N->P");
            put( "P->N", "P->N");
            put( "N(PWM)->P", "N(PWM)->P");
            put( "СКОРОСТРЕЛЬНОСТЬ, RPM", "СКОРОСТРЕЛЬНОСТЬ, RPM");
            put( "(PROT-T ONLY) ИМПУЛЬС НА НАКОПИТ КЛАПАН (D), МС", "(PROT-T ONLY) ИМПУЛЬС НА НАКОПИТ КЛАПАН (D), МС");
            put( "(PROT-T ONLY) ПАУЗА НАКОПИТ КЛАПАНА (DP), МС", "(PROT-T ONLY) ПАУЗА НАКОПИТ КЛАПАНА (DP), МС");
            put( "ИМПУЛЬС НА БОЕВОЙ КЛАПАН (P), 0.1*МС", "ИМПУЛЬС НА БОЕВОЙ КЛАПАН (P), 0.1*МС");
            put( "ПАУЗА МУЖДУ КЛАПАНАМИ (PN), МС", "ПАУЗА МУЖДУ КЛАПАНАМИ (PN), МС");
            put( "ИМПУЛЬС НА НОЗЗЛ (N), МС", "ИМПУЛЬС НА НОЗЗЛ (N), МС");
            // For this entry and the next, the value appends a ">" marker and padding that the key
            // lacks. Callers pass the short word and get the decorated button label back.
            put( "тест", "тест  >");
            put( "сохр.", "сохр. >");
            put( "1 шар", "1 шар");
            put( "6 шаров", "6 шаров");
            put( "НОЗЛ", "НОЗЛ");
            put( "КЛАП", "КЛАП");
            put( "Выстрел:", "Выстрел:");
            put( "Перезарядка:", "Перезарядка:");
            put( "Откр.боевого\n клап.:", "Откр.боевого\n клап.:");
            put( "", "");
            put( "", "");
            put( "Статус-информация\nоб устройстве", "Статус-информация\nоб устройстве");
            put( "Версия софта", "Версия софта");
            put( "Обновление", "Обновление");
            put( "Режим", "Режим");
            put( "Версия прошивки", "Версия прошивки");
            // This repeats the key of an earlier line with the same value. The later put replaces
            // the earlier mapping, so the table holds one entry for it and f returns the same text
            // either way.
            put( "Обновление", "Обновление");
            put( "Тип cистемы", "Тип cистемы");
            put( "UUID", "UUID");
            put( "Настрел (обший)", "Настрел (обший)");
            put( "Настрел (текущий)", "Настрел (текущий)");
            put( "Гарантия", "Гарантия");
            put( "Гарант. настрел", "Гарант. настрел");
            put( "Датч.температуры", "Датч.температуры");
            put( "Датч.напр.АКБ", "Датч.напр.АКБ");
            put( "Датч.наличия шаров", "Датч.наличия шаров");
            put( "Датч.наличия магаз.", "Датч.наличия магаз.");
            put( "Датч.затвора", "Датч.затвора");
            put( "Датч.затв.задержки", "Датч.затв.задержки");
            put( "Датч.давления", "Датч.давления");
            put( "EMPR (с)", "EMPR (с)");
            put( "Тип АКБ", "Тип АКБ");
            put( "Кол-во эл-тов АКБ", "Кол-во эл-тов АКБ");
            put( "Напр. и заряд АКБ", "Напр. и заряд АКБ");
            put( "Организаторская", "Организаторская");
            put( "Пользовательская", "Пользовательская");
            put( "Систeмная", "Систeмная");
            put( "Световая", "Световая");
            put( "Звуковая", "Звуковая");
            put( "Реж.спуск.крючка", "Реж.спуск.крючка");
            put( "Реж.перевод.огня", "Реж.перевод.огня");
            put( "Профиль поведения", "Профиль поведения");
            put( "Инверт. спуск.кр.", "Инверт. спуск.кр.");
            put( "Инверт. перевод.", "Инверт. перевод.");
            put( "[ ДЕМО РЕЖИМ ]", "[ ДЕМО РЕЖИМ ]");
            put( "ПРИЛОЖЕНИЕ", "ПРИЛОЖЕНИЕ");
            put( "КОНТРОЛЛЕР", "КОНТРОЛЛЕР");
            put( "ГАРАНТИЯ", "ГАРАНТИЯ");
            put( "СЕНСОРЫ", "СЕНСОРЫ");
            put( "МОНИТОРИНГ АКБ", "МОНИТОРИНГ АКБ");
            put( "БЛОКИРОВКИ", "БЛОКИРОВКИ");
            put( "ИНДИКАЦИЯ", "ИНДИКАЦИЯ");
            put( "ЛОГИКА РАБОТЫ", "ЛОГИКА РАБОТЫ");
            put( "выйти из\nдемо-режима", "выйти из\nдемо-режима");
            put( "Отключиться", "Отключиться");
            put( "[н/д]", "[н/д]");
            put( "простой", "простой");
            put( "экспертный", "экспертный");
            put( "сервисный", "сервисный");
            put( "есть", "есть");
            // This repeats the key "нет" from the top of the table. Hashtable.put overwrites the
            // existing value with an equal one, so the result of f for this key does not change.
            put( "нет", "нет");
            put( "неизв[кд=", "неизв[кд=");
            put( "(ош.счит.)", "(ош.счит.)");
            put( "БЛОК", "БЛОК");
            put( "Вкл.", "Вкл.");
            put( "Откл.", "Откл.");
            put( "Простой", "Простой");
            put( "SmartTRG", "SmartTRG");
            put( "позиции", "позиции");
            put( "инверт", "инверт");
            put( "прямой", "прямой");
            put( "обновляюсь...", "обновляюсь...");
            // One more empty-key put, which only overwrites the single empty-key entry already
            // made above.
            put( "", "");
            put( "Режимы стрельбы,\nдатчики и мощность", "Режимы стрельбы,\nдатчики и мощность");
            put( "НАСТРОЙКА РЕЖИМОВ СТРЕЛЬБЫ", "НАСТРОЙКА РЕЖИМОВ СТРЕЛЬБЫ");
            put( "Регулировка порогов и установка режимов стрельбы", "Регулировка порогов и установка режимов стрельбы");
            put( "РЕЖИМЫ и ДАТЧИКИ", "РЕЖИМЫ и ДАТЧИКИ");
            put( "КЛАПАНА и МОЩНОСТЬ", "КЛАПАНА и МОЩНОСТЬ");
            put( "ОПЕРАЦИИ с MCU", "ОПЕРАЦИИ с MCU");
            put( "Профили поведения и калибровки", "Профили поведения и калибровки");
            put( "ПОВЕДЕНИЕ и ПРОФИЛИ", "ПОВЕДЕНИЕ и ПРОФИЛИ");
            put( "БАЗА ЗНАНИЙ", "БАЗА ЗНАНИЙ");
            put( "Калькулятор расхода воздуха", "Калькулятор расхода воздуха");
            put( "КАЛЬКУЛЯТОР РАСХОДА", "КАЛЬКУЛЯТОР РАСХОДА");
            put( "\n Тут будет \n калькулятор мощности. \n Чуть попозже ... \n\n", "\n Тут будет \n калькулятор мощности. \n Чуть попозже ... \n\n");
            put( "КАЛЬКУЛЯТОР МОЩНОСТИ", "КАЛЬКУЛЯТОР МОЩНОСТИ");
            put( "\n Тут будет \n конвертер величин. \n Чуть попозже ... \n\n", "\n Тут будет \n конвертер величин. \n Чуть попозже ... \n\n");
            put( "КОНВЕРТЕР ВЕЛИЧИН", "КОНВЕРТЕР ВЕЛИЧИН");
            put( "Справка и калькуляторы", "Справка и калькуляторы");
            put( "Отключиться от устройства?", "Отключиться от устройства?");
            put( "Выйти из программы ?", "Выйти из программы ?");
            put( "", "");
            put( "", "");
            put( "", "");
            put( "", "");
            put( "", "");
            put( "", "");
        }
    };
    /**
     * English table using the same Russian keys as lang_RU. Any key present in lang_RU but absent
     * here makes f return the "?lang?:" marker while EN is selected, so a new string needs an
     * entry in both tables. It is built the same way, by an anonymous Hashtable subclass whose
     * initializer runs the puts at construction.
     */
    public static Hashtable<String, String>lang_EN = new Hashtable<String,String>() {
        {
            // For example, with EN selected, f("да") looks up this entry and returns "yes". With
            // RU selected, the same call returns "да".
            put("да","yes");
            put("нет","no");
            put("Конфигуратор ВВД-систем","HPA-system configurator for");
            put("\"Proteus-2\" и \"PRO-T\"","\"Proteus-2\" and \"PRO-T\"");
            put("Подключиться","Connect");
            put("Bluetooth не установлен\nнельзя подключиться","Bluetooth is not installed \n unable to connect");
            put("Bluetooth выключен.\nнажмите чтобы включить.","Bluetooth is switched off.\npress here to switch on");
            put( " запрашиваю \n статус Bluetooth ","acquiring \n Bluetooth status");
            put( "демо-режим" , "demo-mode" );
            put( "<< панель отладки BT-соединения " , "<< BT-connection debug panel");
            put( "Статус Bluetooth /n не известен." , "Bluetooth status /n unknown");
            put( "подключаюсь" , "connecting");
            put( "подождите немного" , "please wait");
            put( "Соединение установлено" , "Connected");
            put( "Пробуем запросить тип устройства" , "Requesting hpa-system type");
            put( "ждем 40 байт в течении 5 сек" , "waiting for 40 bytes in 5 seconds");
            put( "WARNING, получили <5 байт\n Думаю, что в приводе нет прошивки." , "WARNING, recieved less then 5 bytes\nLooks like there is no ROM in device");
            put( "WARNING, получили" , "WARNING, recieved");
            put( "байт... ПОЧЕМУ?!" , "bytes... why?!");
            put( "пробуем проигнорировать." , "trying to ignore.");
            put( "...Устойство говорит,\n что оно перезагружается...", "...Device \n is rebooting now...");
            put( "...ok, загрузились" , "...oк, loaded");
            put( "В приводе нет прошивки \n или он ждет обновления.\n \n Выберите файл с прошивкой." , "There is no Firmware in device \nor it is waiting for rom-update.\n \nSelect firmware-file, please.");
            put( "ОШИБКА [0A-00595]\nПодключились, но \nне могу разобрать \nидентификатор устройства: \n" , "ERROR [0A-00595]\nConnected, but \nunable to parce\ndevice id: \n");
            put( "ОТВЕТ УСТРОЙСТВА: \n" , "DEVICE REPLY: \n");
            put( "не отключаемся, \n но думаю, что ничего \n настроить не получится." , "Don't disconnect, \nbut it seem, we won't be able \nto set any parameters.");
            put( "Ясно,\nдавай попробуем" , "Ok,\n let`s try");
            put( "Подключились \n и залогонились. \n Можно редактировать настройки." , "Connected \nand logged in. \nNow we can set parameters.");
            put( "ИСТЕК ТАЙМАУТ ПОДКЛЮЧЕНИЯ" , "CONNECTION TIMEOUT");
            put( "Попробуйте подключиться \n ещё раз ?" , "Try to connect \n once more?");
            put( "Вернуться\n к меню" , "Back \n to menu");
            put( "Разъединено. \n Устройство отказало в подключении ?" , "Disconnected.\n Devide rejected connection");
            put( "Похоже, в вашем телефоне \n нет поддержки Bluetooth. \n Не могу так работать." , "Looks like your phone\nhas no Bluetooth module\nunable to operate...");
            put( "не могу определить \n статус Bluetooth" , "unable to acquire \nBluetooth-status");
            put( "Открыть\nв демо-режиме" , "Launch\n demo-mode");
            // Both this padded key and the unpadded "ОПЕРАЦИИ с MCU" further down map to the same
            // English text. Either caller text therefore yields one label under EN.
            put( " ОПЕРАЦИИ с MCU ", "MCU OPERATIONS");
            put( "Обновляю прошивку", "Updating Firmware");
            put( "Обновляю настройки", "Updating settings");
            put( "Очищаем память (3 сек)", "Clearing RAM (3 sec)");
            put( "Обновить прошивку\n(.protrom)" , "Firmware update \n (.protrom)");
            put( "Вернуть к заводским\nнастройкам" , "Reset to default \n settings");
            put( "Сохранить настройки\nв память", "Fix settings\n in EEPROM");
            put( "Перезагрузить\nмикроконтроллер", "Reset \n MCU");
            put( "Поменять\nBluetooth PIN/Name" , "Change\nBluetooth PIN/Name");
            put( "Default\nBluetooth Name/PIN" , "Reset\nBluetooth Name/PIN");
            put( "... минуту ...", "...please wait...");
            put( "Возникла ошибка \n при установке параметра", "Error occurred \n while setting the parameter");
            put( "код ошибки", "Error code");
            put( "Ошибка при проведении операции.", "Operation error");
            put( "Операция завершена", "Операция завершена");
            put( "Устройство сейчас отключится.\n Повторите операцию подключения \n и сопряжения с телефоном.", "Device will disconnect now.\nPair and\nreconnect.");
            put( "Извините, пункт меню\nбудет реализован\nв следующей версии\nпрограммы.", "Sorry, this menu item\n will be implemented\nin the next version \n of the program.");
            put( "Сбросить Bluetooth имя и pin-код на дефолтные?" , "Do you really want to reset Bluetooth name and pin-code to default?");
            // The value equals the key in both tables. The entries are still listed so that f
            // finds these labels instead of returning the "?lang?:" marker.
            put( "N->P", "N->P");
            put( "P->N", "P->N");
            put( "N(PWM)->P", "N(PWM)->P");
            put( "СКОРОСТРЕЛЬНОСТЬ, RPM" , "RATE OF FIRE, RPM");
            put( "(PROT-T ONLY) ИМПУЛЬС НА НАКОПИТ КЛАПАН (D), МС", "(PROT-T ONLY) DISPENCER VALVE IMPULSE (D), MS");
            put( "(PROT-T ONLY) ПАУЗА НАКОПИТ КЛАПАНА (DP), МС", "(PROT-T ONLY) DISPENCER VALVE PAUSE (DP), MS");
            put( "ИМПУЛЬС НА БОЕВОЙ КЛАПАН (P), 0.1*МС" , "FIRING VALVE IMPULSE (P), 0.1*MS");
            put( "ПАУЗА МУЖДУ КЛАПАНАМИ (PN), МС" , "CYCLE DELAY (PN), MS");
            put( "ИМПУЛЬС НА НОЗЗЛ (N), МС" , "NOZZLE IMPULSE (N), MS");
            // As in lang_RU, the values of this entry and the next add a ">" marker. Under EN the
            // key "тест" comes back as "test  >".
            put( "тест", "test  >");
            put( "сохр." , "save >");
            put( "1 шар" , "1 shot");
            put( "6 шаров", "6 shots");
            put( "НОЗЛ", "NOZZLE");
            put( "КЛАП", "FIREBOLT");
            put( "Выстрел:","Shot:" );
            put( "Перезарядка:", "Reload:");
            put( "Откр.боевого\n клап.:" , "Firing valve\n oper.:");
            put( "Статус-информация\nоб устройстве", "Device status\ninfornation");
            put( "Версия софта", "Software version");
            put( "Обновление", "Last update");
            put( "Режим", "Mode");
            put("Версия прошивки", "Firmware version");
            // Second put for this key with the same value as a few lines above. The replacement
            // leaves one entry, and f returns "Last update" either way.
            put("Обновление", "Last update");
            put("Тип cистемы", "System type");
            put("UUID", "UUID");
            put("Настрел (обший)", "Shot counter (total)");
            put("Настрел (текущий)", "Shot counter (current)");
            put("Гарантия", "Warranty");
            put("Гарант. настрел", "Warranty shots");
            put("Датч.температуры", "Temperature");
            put("Датч.напр.АКБ", "Batt. voltage");
            put("Датч.наличия шаров", "BB");
            put("Датч.наличия магаз.", "Magazine sensor");
            put("Датч.затвора", "Bolt");
            put("Датч.затв.задержки", "Bolr catch");
            put("Датч.давления", "Pressure");
            put("EMPR (с)", "EMPR (с)");
            put("Тип АКБ", "Batt. type");
            put("Кол-во эл-тов АКБ", "Batt. elements");
            put("Напр. и заряд АКБ", "Batt. voltage & charge");
            put("Организаторская", "Game master");
            put("Пользовательская", "User");
            put("Систeмная", "System");
            put("Световая", "Light");
            put("Звуковая", "Sound");
            put("Реж.спуск.крючка", "Trigger mode");
            put("Реж.перевод.огня", "Selector mode");
            put("Профиль поведения", "Profile");
            put("Инверт. спуск.кр.", "Invert trigger");
            put("Инверт. перевод.", "Invert Selector");
            put("[ ДЕМО РЕЖИМ ]", "[ DEMO MODE ]");
            put("ПРИЛОЖЕНИЕ", "APPLICATION");
            put("КОНТРОЛЛЕР", "CONTROLLER");
            put("ГАРАНТИЯ", "WARRANTY");
            put("СЕНСОРЫ", "SENSORS");
            put( "МОНИТОРИНГ АКБ", "BATT. MONITOR");
            put( "БЛОКИРОВКИ", "BLOCKING");
            put("ИНДИКАЦИЯ", "INDICATION");
            put( "ЛОГИКА РАБОТЫ", "OPERATING LIGICS");
            put( "выйти из\nдемо-режима" , "exit from\ndemo-mode");
            put( "Отключиться", "Disconnect");
            put( "[н/д]", "[N/A]");
            put( "простой", "simple");
            put( "экспертный", "expert");
            put( "сервисный", "service");
            put( "есть", "yes" );
            // Repeats the key "нет" already mapped near the top of this table. The same value is
            // written again, so f still returns "no".
            put( "нет", "no");
            put( "неизв[кд=", "unknown[CODE=" );
            put( "(ош.счит.)" , "(read error)" );
            put( "БЛОК" , "BLOCKING");
            put( "Вкл.", "ON");
            put( "Откл.", "OFF");
            put( "Простой", "simple");
            put( "SmartTRG", "SmartTRG");
            put( "позиции" , "position" );
            put( "инверт" , "inverted");
            put( "прямой", "basic");
            put( "обновляюсь...", "updating...");
            put( "Режимы стрельбы,\nдатчики и мощность", "Fire Modes,\nsensors and power" );
            put( "НАСТРОЙКА РЕЖИМОВ СТРЕЛЬБЫ", "FIRE MODE SETTONGS");
            put( "Регулировка порогов и установка режимов стрельбы", "Dvelt levels and fire mode settings");
            put( "РЕЖИМЫ и ДАТЧИКИ", "MODES AND SENSORS");
            put( "КЛАПАНА и МОЩНОСТЬ", "BOLTS & POWER");
            put( "ОПЕРАЦИИ с MCU", "MCU OPERATIONS");
            put( "Профили поведения и калибровки", "Action profiles and calibrations");
            put( "ПОВЕДЕНИЕ и ПРОФИЛИ", "ACTION PROFILES");
            put( "БАЗА ЗНАНИЙ", "DATABASE");
            put( "Калькулятор расхода воздуха", "Air Consumption Calculator");
            put( "КАЛЬКУЛЯТОР РАСХОДА", "Air Consumption Calculator");
            put( "\n Тут будет \n калькулятор мощности. \n Чуть попозже ... \n\n", "\n Power calculator \n  will be here soon. \n ... \n\n");
            put( "КАЛЬКУЛЯТОР МОЩНОСТИ", "POWER CALCULATOR");
            put( "\n Тут будет \n конвертер величин. \n Чуть попозже ... \n\n", "\n unit converter \nwill be here\nsoon ...\n\n");
            put( "КОНВЕРТЕР ВЕЛИЧИН", "UNIT CONVERTER");
            put( "Справка и калькуляторы", "Help & calculators");
            put( "Отключиться от устройства?", "Disconnect from Proteus?");
            put( "Выйти из программы ?", "Really exit ?");
        }
    };


    /**
     * Registry from language code to table. It must be initialized after lang_RU and lang_EN, as
     * the textual order ensures here. If placed above them, it would pass null references, and
     * Hashtable.put throws NullPointerException on a null value. It uses the same
     * anonymous-subclass initialization as the tables.
     */
    public static Hashtable<String, Hashtable<String, String>> langsArray = new Hashtable<String, Hashtable<String, String>>(){
        {
            // The codes registered here are the only values of lang that give cLang a table.
            // Adding a language means building its table above and putting it here under its code.
            put("RU", lang_RU);
            put("EN", lang_EN);
        }
    };

    /**
     * Chosen once, during class initialization, by looking up lang in the registry. With lang
     * "RU", this is lang_RU. If lang held a code missing from langsArray, get would return null,
     * and every later call of f would throw NullPointerException at containsKey.
     */
    public static Hashtable<String, String> cLang = langsArray.get(lang);


    /**
     * Returns the text for the current language; unknown keys come back prefixed with "?lang?:".
     */
    public static String f(String str) {


        // The match is on the whole string, so case, spacing and newlines all count. Hashtable
        // rejects a null key, so f(null) throws NullPointerException here instead of reaching the
        // marker branch.
        if (cLang.containsKey(str)) {
             // A Hashtable never stores null values, so once containsKey has succeeded, get
             // returns the mapped string. Under RU, f("тест") returns "тест  >", not the key.
             return cLang.get(str);
        } else {
            // An unknown key is not treated as an error. The marker plus the original text is
            // returned so the missing entry is visible wherever the string is shown. For example,
            // f("abc") gives "?lang?:abc" under either language.
            return "?lang?:"+str;
        }



    }

}
