package com.velvanex.sidebarpro;

/**
 * Type of ConAdapterDel's listItems field, which nothing reads.
 */
public class ListItems {
}
