package com.example.hc101.musicarc.utils;

/**
 * Kept for a loaded reward video; it holds nothing yet.
 */
public class RewardAdvancedInfo {
}
