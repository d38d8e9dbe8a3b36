/*
 * Computes a member's effective permission bitmask at node and topic scope. The resolve function
 * turns every input into one Long: Int, Long, Flag, Group, another Permissions, or an iterable of
 * these. The Permissions class wraps that Long with plus, minus and has operations that work like
 * set operations. The node and topic functions first sort the raw role list by type into Roles,
 * and calculateNode then adds role grants and member overrides. The topic path then applies topic
 * overwrites to that result, from the broadest to the most specific, and each step removes deny
 * bits before adding allow bits.
 */
package cn.cyratia.mew.core.models

class Permissions(input: Any? = null) {
    /**
     * Resolved once at construction, and every operator returns a new instance, so a Permissions
     * value is never changed in place.
     */
    val value = resolve(input)

    /**
     * Clears the given bits, for example 0x13 minus SEND_MESSAGE (0x10) gives 0x13 and not 0x10,
     * which is 0x3.
     */
    infix operator fun minus(input: Any?): Permissions {
        val extra = resolve(input)
        return Permissions(value and (extra.inv()))
    }

    /**
     * Sets the union of both masks, so adding bits that are already present changes nothing.
     */
    infix operator fun plus(input: Any?): Permissions {
        val extra = resolve(input)
        return Permissions(value or extra)
    }

    /**
     * True only when every requested bit is set: value 0x3 has VIEW (0x1) but not [VIEW,
     * SEND_MESSAGE] (0x11), since 0x3 and 0x11 is 0x1. A null or empty input resolves to 0, so it
     * is always held.
     */
    fun has(input: Any?): Boolean {
        val extra = resolve(input)
        return value and extra == extra
    }

    /**
     * Compares against anything resolve accepts, so Permissions(0x3) equals Group.READ and the
     * Long 3 alike, while a type that resolve rejects throws instead of returning false.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return value == resolve(other)
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    /**
     * Single-bit masks; the low bits cover reading and writing, and bits from 0x100000 upward
     * cover management.
     */
    enum class Flag(val value: Long) {
        VIEW(0x1),
        READ_HISTORY_MESSAGE(0x2),

        SEND_MESSAGE(0x10),

        CREATE_THOUGHT(0x20),
        REPLY_THOUGHT(0x40),

        MANAGE_NODE(0x100000),
        MANAGE_TOPIC(0x200000),
        MANAGE_ROLE(0x400000),
        MANAGE_MEMBER(0x800000),
        MANAGE_MESSAGE(0x1000000),
        MANAGE_THOUGHT(0x2000000),
        INVITE_MEMBER(0x4000000),
        KICK_MEMBER(0x8000000),
        BAN_MEMBER(0x10000000),
        CHANGE_NICK(0x20000000);
    }

    /**
     * Masks built from lists of flags: READ is 0x3, WRITE is 0x70 and MANAGE is 0x3FF00000.
     */
    enum class Group(val value: Long) {
        READ(
            Permissions(
                listOf(
                    Flag.VIEW,
                    Flag.READ_HISTORY_MESSAGE
                )
            ).value),
        WRITE(
            Permissions(
                listOf(
                    Flag.SEND_MESSAGE,
                    Flag.CREATE_THOUGHT,
                    Flag.REPLY_THOUGHT
                )
            ).value),
        MANAGE(
            Permissions(
                listOf(
                    Flag.MANAGE_NODE,
                    Flag.MANAGE_TOPIC,
                    Flag.MANAGE_ROLE,
                    Flag.MANAGE_MEMBER,
                    Flag.MANAGE_MESSAGE,
                    Flag.MANAGE_THOUGHT,
                    Flag.INVITE_MEMBER,
                    Flag.KICK_MEMBER,
                    Flag.BAN_MEMBER,
                    Flag.CHANGE_NICK
                )
            ).value)
    }

    /**
     * Ordered by value, with the negative tiers ranked below the default EVERYONE tier (0).
     */
    enum class RoleTier(val value: Int) {
        BLOCKED(-3),
        ANONYMOUS(-2),
        GUEST(-1),
        EVERYONE(0),
        VERIFIED(1),
        MODERATOR(2),
        SUPER_MODERATOR(3);

        fun atLeast(tier: RoleTier): Boolean {
            return value >= tier.value
        }

        fun atMost(tier: RoleTier): Boolean {
            return value <= tier.value
        }

        /**
         * Returns the raw difference, so tier < 0 holds exactly for BLOCKED, ANONYMOUS and GUEST.
         */
        infix operator fun compareTo(other: Int): Int {
            return value - other
        }
    }

    /**
     * Roles grouped by their type string; customs holds every role of type default, while each
     * other field holds only the first matching role, or null.
     */
    data class Roles(
        val moderator: Role?,
        val verified: Role?,
        val everyone: Role?,
        val guest: Role?,
        val anonymous: Role?,
        val customs: List<Role>,
    )

    companion object {
        /**
         * Null becomes 0, and any type not listed throws IllegalArgumentException, including
         * inside an iterable.
         */
        private fun resolve(input: Any?): Long {
            return when (input) {
                null -> 0
                is Int -> input.toLong()
                is Long -> input
                is Permissions -> input.value
                is Flag -> input.value
                is Group -> input.value
                is Iterable<*> -> {
                    // The fold recurses, so nested lists work, and an empty iterable yields 0.
                    var result = 0.toLong()
                    for (e in input) {
                        result = result or resolve(e)
                    }
                    return result
                }
                else -> throw IllegalArgumentException("unsolved input")
            }
        }

        /**
         * Sets the low 32 bits, which covers every Flag up to CHANGE_NICK (0x20000000).
         */
        private fun all(): Permissions {
            return Permissions(0xFFFFFFFF)
        }

        private fun classifyRoles(roles: List<Role>): Roles {
            val moderator = roles.find { it.type == "moderator" }
            val verified = roles.find { it.type == "verified" }
            val everyone = roles.find { it.type == "everyone" }
            val guest = roles.find { it.type == "guest" }
            val anonymous = roles.find { it.type == "anonymous" }
            val customs = roles.filter { it.type == "default" }
            return Roles(moderator, verified, everyone, guest, anonymous, customs)
        }

        /**
         * The checks run in order, so a banned member who is verified or a moderator still gets
         * the higher tier, and only an otherwise plain member becomes BLOCKED.
         */
        fun nodeRoleTier(member: Member?, login: Boolean, banned: Boolean): RoleTier {
            return if (login.not()) RoleTier.ANONYMOUS else when {
                member == null -> RoleTier.GUEST
                member.isSuperModerator -> RoleTier.SUPER_MODERATOR
                member.isModerator -> RoleTier.MODERATOR
                member.isVerified -> RoleTier.VERIFIED
                banned -> RoleTier.BLOCKED
                else -> RoleTier.EVERYONE
            }
        }

        /**
         * The early exits take priority in this order: ban, not logged in, no member, then
         * moderator or super moderator.
         */
        private fun calculateNode(
            roles: Roles,
            member: Member?,
            loggedIn: Boolean,
            ban: Boolean
        ): Permissions {
            if (ban) return Permissions(0)
            if (loggedIn.not()) {
                // Signed-out users get the anonymous role's grants without any WRITE or MANAGE
                // bits, and a missing anonymous role yields 0.
                return Permissions(roles.anonymous?.permissions) - listOf(Group.WRITE, Group.MANAGE)
            }
            if (member == null) {
                // A logged-in user without membership also starts from the anonymous role, but
                // only WRITE is removed.
                return Permissions(roles.anonymous?.permissions) - Group.WRITE
            }
            if (member.isSuperModerator || member.isModerator) {
                return all()
            }

            var node = Permissions()
            // apply ranking permissions
            roles.everyone?.let {
                // Role grants only add bits here; nothing is removed until the member overrides
                // below.
                node += roles.everyone.permissions
            }
            if (roles.verified != null && member.isVerified) {
                node += roles.verified.permissions
            }
            if (member.roles.isNotEmpty()) {
                // Only custom roles are matched against the member's role ids, and the hash set
                // makes each lookup constant time.
                val memberRoles = member.roles.toHashSet()
                roles.customs.filter {
                    memberRoles.contains(it.id)
                }.forEach {
                    // it's already satisfied that member has that role
                    node += it.permissions
                }
            }

            // apply member permission overwrites
            node -= member.permissionsDeny
            // Allow is added after deny is removed, so a bit that appears in both lists ends up
            // granted.
            node += member.permissionsAllow
            return node
        }

        fun node(
            roles: List<Role>,
            member: Member?,
            login: Boolean,
            banned: Boolean
        ): Permissions {
            return calculateNode(classifyRoles(roles), member, login, banned)
        }

        /**
         * Applies topic overwrites in a fixed order, and each later step can undo an earlier one
         * because its deny is removed before its allow is added.
         */
        private fun applyOverwrites(
            input: Permissions,
            roles: Roles,
            member: Member?,
            topic: cn.cyratia.mew.core.models.Topic,
            loggedIn: Boolean
        ): Permissions {
            var permissions = Permissions(input.value)
            if (loggedIn.not()) {
                roles.anonymous?.let {
                    topic.permissionOverwrites.find { it.id == roles.anonymous.id }?.let {
                        permissions = permissions - it.deny + it.allow
                    }
                }
            }
            if (member == null) {
                roles.guest?.let {
                    topic.permissionOverwrites.find { it.id == roles.guest.id }?.let {
                        permissions = permissions - it.deny + it.allow
                    }
                }
            }
            // The everyone overwrite applies to every caller, whether signed in or not.
            val everyone = roles.everyone?.let {
                topic.permissionOverwrites.find { it.id == roles.everyone.id }
            }
            if (everyone != null) {
                permissions = permissions - everyone.deny + everyone.allow
            }
            if (member != null && member.isVerified) {
                roles.verified?.let {
                    topic.permissionOverwrites.find { it.id == roles.verified.id }?.let {
                        permissions = permissions - it.deny + it.allow
                    }
                }
            }
            if (member != null && member.isModerator) {
                roles.moderator?.let {
                    topic.permissionOverwrites.find { it.id == roles.moderator.id }?.let {
                        permissions = permissions - it.deny + it.allow
                    }
                }
            }
            // Overwrites for the member's roles are merged before they are applied, so an allow on
            // one role beats a deny on another: a deny of 0x10 from one role and an allow of 0x10
            // from another leave 0x10 set.
            member?.let {
                if (member.roles.isNotEmpty()) {
                    var aggregatedAllow = Permissions()
                    var aggregatedDeny = Permissions()
                    for (role in member.roles) {
                        val overwrite = topic.permissionOverwrites.find { it.id == role }
                        if (overwrite != null) {
                            aggregatedAllow += overwrite.allow
                            aggregatedDeny += overwrite.deny
                        }
                    }
                    permissions = permissions - aggregatedDeny + aggregatedAllow
                }
            }

            if (member != null) {
                // The user's own overwrite is matched by userId and outranks every role overwrite.
                val overwrite = topic.permissionOverwrites.find { it.id == member.userId }
                if (overwrite != null) {
                    permissions = permissions - overwrite.deny + overwrite.allow
                }
            }
            // Member-level overrides are applied last, so they win over every topic overwrite.
            if (member != null) {
                permissions -= member.permissionsDeny
                permissions += member.permissionsAllow
            }
            return permissions
        }

        private fun calculateTopic(
            roles: Roles,
            topic: cn.cyratia.mew.core.models.Topic,
            member: Member?,
            loggedIn: Boolean,
            ban: Boolean
        ): Permissions {
            // Super moderators skip bans and overwrites; moderators get all() from the node step,
            // but topic overwrites can still narrow it.
            if (member != null && member.isSuperModerator) return all()
            if (ban) return Permissions()
            val node = calculateNode(roles, member, loggedIn, ban)
            if (ban) return node
            return applyOverwrites(node, roles, member, topic, loggedIn)
        }

        fun topic(
            roles: List<Role>,
            topic: cn.cyratia.mew.core.models.Topic,
            member: Member?,
            login: Boolean,
            banned: Boolean
        ): Permissions {
            return calculateTopic(classifyRoles(roles), topic, member, login, banned)
        }
    }

}
