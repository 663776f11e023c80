package cn.evmeto.traffic.utils

/**
 * Marks a class that keeps its own SharedPreferences file.
 */
interface ISharedPreferenceHolder
