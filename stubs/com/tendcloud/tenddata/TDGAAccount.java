/*
 * Stand-in for the analytics SDK's player account (com.tendcloud.tenddata.TDGAAccount): records
 * every call with its values in the log, tag "TalkingData".
 */
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Each setter here only logs its value against the id given to setAccount and stores nothing,
 * whereas the real SDK reports these account properties for the player.
 */
public class TDGAAccount {
    public enum AccountType {
        REGISTERED
    }

    public enum Gender {
        MALE, FEMALE
    }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.i(TalkingDataGA.TAG, "setAccount: " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountName(String name) {
        Log.i(TalkingDataGA.TAG, "account " + accountId + " setAccountName: " + name);
    }

    public void setAccountType(AccountType type) {
        Log.i(TalkingDataGA.TAG, "account " + accountId + " setAccountType: " + type);
    }

    public void setGender(Gender gender) {
        Log.i(TalkingDataGA.TAG, "account " + accountId + " setGender: " + gender);
    }

    public void setLevel(int level) {
        Log.i(TalkingDataGA.TAG, "account " + accountId + " setLevel: " + level);
    }
}
