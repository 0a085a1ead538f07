// Stand-in for the maker's app library EmptyEntity: the body of a reply that carries no data.
package com.leley.app.entity;

public class EmptyEntity {
}
