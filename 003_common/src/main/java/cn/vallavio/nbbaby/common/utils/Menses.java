/*
 * Result object filled by MensesCalculator.buildMenses, holding the stage code and the day
 * counters for a date. Only the counters for the chosen stage are set, and the other fields stay
 * null.
 */
package cn.vallavio.nbbaby.common.utils;

import java.time.LocalDate;

import lombok.Data;

@Data
public class Menses {
    private Integer stage;                 //1：月经期；2：排卵前安全期；3：排卵期；4：排卵日；5：排卵后安全期
    private LocalDate nowDate;
    private Integer endMensesDay;          //月经期距经期结束的天数
    private Integer beforeOvulation;       //排卵前安全期距排卵期的天数，如: 1:排卵前安全期最后一天, 2:最后一天的两天前
    private Integer numOfMenses;           //月经期第N天
    private Integer numOfPreSafe;          //排卵期前安全期第N天
    private Integer numOfOvulation;        //排卵期第N天
    private Integer numOfPosSafe;          //排卵期后安全期第N天
    private Integer nextMensesDay;         //距离下次月经N天
}
